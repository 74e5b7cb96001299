/*
 * Decodes a JSON payload that carries a "jobs" array and a typed "meta" object, skipping unknown
 * keys.
 */
package com.obsalia.obsalia.network.response.offers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obsalia.obsalia.network.response.Meta;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobsResponse {

    @JsonProperty("meta")
    public Meta meta;

    @JsonProperty("jobs")
    public List<Job> jobs;

    public JobsResponse() {/* Required empty constructor for json annotations */}

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach this response; a null argument makes the copy throw.
     */
    public JobsResponse(List<Job> jobs) {
        this.jobs = new ArrayList<>(jobs);
    }
}
