/*
 * Pick-list entry that also maps JSON country_id to countryId; other unknown fields are skipped.
 */
package com.obsalia.obsalia.network.response.picklist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Province extends PickListItem {

    @JsonProperty("country_id")
    public String countryId;
}
