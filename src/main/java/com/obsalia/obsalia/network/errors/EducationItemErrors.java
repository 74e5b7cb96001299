/*
 * Holds validation messages returned for an education item, one string array per JSON key; a field
 * stays null when its key is absent, and Jackson skips keys not declared here.
 */
package com.obsalia.obsalia.network.errors;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EducationItemErrors {

    @JsonProperty("start_date")
    public String[] startDate;

    @JsonProperty("country_id")
    public String[] countryId;

    @JsonProperty("education_type_id")
    public String[] educationTypeId;

    @JsonProperty("school_id")
    public String[] schoolId;

    @JsonProperty("school_name")
    public String[] schoolName;
}
