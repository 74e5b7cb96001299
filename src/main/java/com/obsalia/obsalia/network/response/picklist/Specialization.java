/*
 * Pick-list entry whose children list holds nested Specialization entries, so the data forms a
 * tree; unknown JSON fields are ignored.
 */
package com.obsalia.obsalia.network.response.picklist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Specialization extends PickListItem {

    @JsonProperty("children")
    public List<Specialization> children;
}
