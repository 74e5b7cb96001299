/*
 * Gathers the server's lookup lists from one JSON object, each under its own property and decoded
 * into its element type. Unknown keys are skipped, and a key missing from the payload leaves its
 * list null.
 */
package com.obsalia.obsalia.network.response.picklist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PickList {

    @JsonProperty("provinces")
    public List<Province> provinces;

    @JsonProperty("countries")
    public List<Country> countries;

    /**
     * Both experience lists share the Experience element type, so the two server keys must stay on
     * separate fields to keep the inside and outside variants apart.
     */
    @JsonProperty("experience")
    public List<Experience> experiences;

    /**
     * Filled only from the "experience_outside_angola" key; a payload without it leaves this list
     * null even when the plain experience list is present.
     */
    @JsonProperty("experience_outside_angola")
    public List<Experience> experiencesOutsideAngola;

    @JsonProperty("salary_ranges")
    public List<SalaryRange> salaryRanges;

    @JsonProperty("industries")
    public List<Industry> industries;

    @JsonProperty("languages")
    public List<Language> languages;

    @JsonProperty("specializations")
    public List<Specialization> specializations;

    @JsonProperty("language_levels")
    public List<LanguageLevel> languageLevels;

    @JsonProperty("education_types")
    public List<EducationType> educationTypes;

    @JsonProperty("schools")
    public List<School> schools;

    @JsonProperty("job_types")
    public List<JobType> jobTypes;

    @JsonProperty("seniority_levels")
    public List<SeniorityLevel> seniorityLevels;

    @JsonProperty("skills")
    public List<Skill> skills;

    @JsonProperty("genders")
    public List<Gender> genders;
}
