/*
 * Top-level wrapper that Jackson reads an error body into; its errors object holds the per-section
 * messages.
 */
package com.obsalia.obsalia.network.errors;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorsResponse {

    @JsonProperty("errors")
    public Errors errors;
}
