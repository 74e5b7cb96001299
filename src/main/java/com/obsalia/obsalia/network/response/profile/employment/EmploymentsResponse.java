/*
 * Maps the employment_positions array to a list of Employment. If the key is missing, the list is
 * left null.
 */
package com.obsalia.obsalia.network.response.profile.employment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EmploymentsResponse {
    @JsonProperty("employment_positions")
    public List<Employment> employments;
}
