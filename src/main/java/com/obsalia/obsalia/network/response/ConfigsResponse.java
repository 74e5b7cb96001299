/*
 * Wrapper for a JSON body that lists Config entries under "configs"; if the key is absent, the
 * list stays null rather than empty.
 */
package com.obsalia.obsalia.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigsResponse {
    @JsonProperty("configs")
    public List<Config> configs;

}
