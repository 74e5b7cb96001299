/*
 * Holds validation messages returned for a candidate skill, one string array per JSON key; a field
 * stays null when its key is absent, and unknown keys are ignored.
 */
package com.obsalia.obsalia.network.errors;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CandidateSkillErrors {

    @JsonProperty("base")
    public String[] base;

    @JsonProperty("skill_id")
    public String[] skillId;

    @JsonProperty("certificate")
    public String[] certificate;

    @JsonProperty("certificate_content_type")
    public String[] certificateContentType;

}
