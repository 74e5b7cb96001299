/*
 * Jackson target for a reply listing Training entries under "trainings"; unknown keys are skipped,
 * and an absent key leaves the list null.
 */
package com.obsalia.obsalia.network.response.profile.training;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainingsResponse {

    @JsonProperty("trainings")
    public List<Training> trainings;

    public TrainingsResponse() {
        // Required empty object constructor.
    }

}
