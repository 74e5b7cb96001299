/*
 * Jackson target for a reply whose single "language" key holds one CandidateLanguage; other keys
 * are ignored, and a missing key leaves the field null.
 */
package com.obsalia.obsalia.network.response.profile.lanugage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CandidateLanguageResponse {

    @JsonProperty("language")
    public CandidateLanguage candidateLanguage;

    public CandidateLanguageResponse() {
        // Required empty object constructor
    }
}
