/*
 * Holds validation messages returned for a training entry, one string array per JSON key; unknown
 * keys are ignored and absent keys leave fields null.
 */
package com.obsalia.obsalia.network.errors;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainingErrors {

    @JsonProperty("start_date")
    public String[] startDate;

    @JsonProperty("country_id")
    public String[] countryId;

    @JsonProperty("name")
    public String[] name;

}
