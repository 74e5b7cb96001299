/*
 * Jackson target for a reply listing a candidate's languages under "candidate_languages"; unknown
 * keys are skipped, and an absent key leaves the list null rather than empty.
 */
package com.obsalia.obsalia.network.response.profile.lanugage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CandidateLanguagesResponse {

    @JsonProperty("candidate_languages")
    public List<CandidateLanguage> candidateLanguages;

    public CandidateLanguagesResponse() {
        // Required empty object constructor
    }

}
