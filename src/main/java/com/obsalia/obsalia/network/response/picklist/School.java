/*
 * Pick-list entry that also maps country_id and the education_type_ids list from JSON; unknown
 * fields are ignored.
 */
package com.obsalia.obsalia.network.response.picklist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class School extends PickListItem {

    @JsonProperty("country_id")
    public String countryId;

    @JsonProperty("education_type_ids")
    public List<String> educationTypesIds;
}
