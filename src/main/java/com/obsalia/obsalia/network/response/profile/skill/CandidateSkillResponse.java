/*
 * Jackson target for a reply holding one CandidateSkill under "candidate_skill"; unknown keys are
 * ignored, and an absent key leaves the field null.
 */
package com.obsalia.obsalia.network.response.profile.skill;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CandidateSkillResponse {

    @JsonProperty("candidate_skill")
    public CandidateSkill candidateSkill;

    public CandidateSkillResponse() {
        // Required empty object constructor
    }
}
