/*
 * Carries the professional part of a profile through JSON, skipping unknown keys and leaving out
 * null fields when written. It also travels through Android parcels by way of
 * Professional$$Parcelable.
 */
package com.obsalia.obsalia.network.response.picklist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcel
public class Professional {

    public static final String PROFESSIONAL_KEY = "professional";

    @JsonProperty("experience_id")
    public String experienceId;

    /**
     * Because this is primitive, it is never null, so it is always written, and it is false when
     * the key is absent.
     */
    @JsonProperty("lived_in_angola")
    public boolean livedInAngola;

    @JsonProperty("salary_range_id")
    public String salaryRangeId;

    @JsonProperty("job_type_id")
    public String jobTypeId;

}
