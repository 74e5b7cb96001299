/*
 * Holds validation messages returned for an employment position, one string array per JSON key; a
 * field stays null when its key is absent, and unknown keys are ignored.
 */
package com.obsalia.obsalia.network.errors;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EmploymentErrors {

    @JsonProperty("country_id")
    public String[] countryId;

    @JsonProperty("company_name")
    public String[] companyName;

    @JsonProperty("city")
    public String[] city;

    @JsonProperty("title")
    public String[] title;

    @JsonProperty("start_date")
    public String[] startDate;

}
