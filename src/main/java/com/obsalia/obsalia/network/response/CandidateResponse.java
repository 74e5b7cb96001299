/*
 * Wrapper for a JSON body whose candidate object sits under the "candidate" key; other top-level
 * keys are ignored.
 */
package com.obsalia.obsalia.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CandidateResponse {
    @JsonProperty("candidate")
    public Candidate candidate;
}
