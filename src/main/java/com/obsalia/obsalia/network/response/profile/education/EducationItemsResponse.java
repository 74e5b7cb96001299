/*
 * Maps the education_items array of a response to a list of EducationItem. If the key is absent,
 * the list stays null.
 */
package com.obsalia.obsalia.network.response.profile.education;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EducationItemsResponse {
    @JsonProperty("education_items")
    public List<EducationItem> items;
}
