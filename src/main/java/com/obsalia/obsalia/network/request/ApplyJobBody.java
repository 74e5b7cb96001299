/*
 * Request body for applying to a job, serialized with the answer list under answers_attributes;
 * NON_NULL omits that key when the list is null.
 */
package com.obsalia.obsalia.network.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApplyJobBody {

    @JsonProperty("answers_attributes")
    List<JsonNode> answers_attributes;

    public ApplyJobBody(List<JsonNode> answers) {
        answers_attributes = answers;
    }

}
