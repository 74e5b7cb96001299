/*
 * Jackson target for a reply carrying one Training under "training"; unknown keys are skipped, and
 * a missing key leaves it null.
 */
package com.obsalia.obsalia.network.response.profile.training;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainingResponse {

    @JsonProperty("training")
    public Training training;

    public TrainingResponse() {
        // Required empty object constructor.
    }
}
