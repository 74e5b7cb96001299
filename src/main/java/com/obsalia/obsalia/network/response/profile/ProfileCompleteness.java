/*
 * Reads the profile completion percentage as an int; a missing key leaves it at 0.
 */
package com.obsalia.obsalia.network.response.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileCompleteness {

    @JsonProperty("percentage")
    public int percentage;

}
