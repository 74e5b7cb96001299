package com.obsalia.obsalia.network.response.picklist;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An entry of a pick list: its id and the name that adapters show
 */
public class PickListItem {

    @JsonProperty("id")
    public String id;

    @JsonProperty("name")
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
