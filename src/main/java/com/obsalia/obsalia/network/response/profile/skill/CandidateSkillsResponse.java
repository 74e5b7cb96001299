/*
 * Jackson target for a reply listing skills under "candidate_skills"; unknown keys are ignored,
 * and a missing key leaves the list null, not empty.
 */
package com.obsalia.obsalia.network.response.profile.skill;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CandidateSkillsResponse {

    @JsonProperty("candidate_skills")
    public List<CandidateSkill> candidateSkills;

    public CandidateSkillsResponse() {
        // Required empty object constructor.
    }
}
