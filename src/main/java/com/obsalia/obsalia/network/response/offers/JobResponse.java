/*
 * Holds one job decoded from JSON and keeps its "meta" object as an untyped tree; any other
 * top-level keys are ignored.
 */
package com.obsalia.obsalia.network.response.offers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobResponse {

    @JsonProperty("job")
    public Job job;

    @JsonProperty("meta")
    public JsonNode meta;

}
