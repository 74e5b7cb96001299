/*
 * Paging metadata from JSON: a Links object plus total_count, which becomes 0 when the key is
 * missing.
 */
package com.obsalia.obsalia.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Meta {
    @JsonProperty("links")
    public Links links;

    @JsonProperty("total_count")
    public int totalCount;
}
