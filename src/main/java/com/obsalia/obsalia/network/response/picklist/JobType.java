package com.obsalia.obsalia.network.response.picklist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobType {

    @JsonProperty("id")
    public String id;

    @JsonProperty("name")
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
