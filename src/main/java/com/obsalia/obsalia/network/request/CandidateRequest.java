/*
 * Wraps a Candidate so that Jackson serializes it under a top-level candidate key, as
 * {"candidate": {...}}.
 */
package com.obsalia.obsalia.network.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obsalia.obsalia.network.response.Candidate;

public class CandidateRequest {

    @JsonProperty("candidate")
    public Candidate candidate;

    public CandidateRequest(Candidate candidate) {
        this.candidate = candidate;
    }

}
