/*
 * Wraps the single position found under the employment_position key of a response, and other keys
 * are ignored.
 */
package com.obsalia.obsalia.network.response.profile.employment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EmploymentResponse {
    @JsonProperty("employment_position")
    public Employment employment;
}
