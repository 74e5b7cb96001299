/*
 * Groups validation messages by section of the submitted data, so callers check each section for
 * null to see whether the server reported anything there. Scalar fields arrive as string arrays,
 * and nested sections map to their own error types.
 */
package com.obsalia.obsalia.network.errors;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Errors {

    @JsonProperty("email")
    public String [] email;

    /**
     * Kept as a raw JsonNode tree, so any nested shape is accepted and callers must read its keys
     * themselves.
     */
    @JsonProperty("profile")
    public JsonNode profile;

    /**
     * A single string here, not an array like email.
     */
    @JsonProperty("job_application")
    public String jobApplication;

    @JsonProperty("employment_position")
    public EmploymentErrors employment;

    @JsonProperty("training")
    public TrainingErrors training;

    @JsonProperty("candidate_language")
    public CandidateLanguagesErrors candidateLanguage;

    @JsonProperty("education_item")
    public EducationItemErrors educationItem;

    @JsonProperty("candidate_skill")
    public CandidateSkillErrors candidateSkill;

}
