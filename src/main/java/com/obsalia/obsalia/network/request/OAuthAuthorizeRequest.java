/*
 * JSON body for an OAuth authorize call that carries a Facebook token under fb_token. The
 * constructor always sets response_type to code, asking for an authorization code in return, and
 * unknown keys are ignored when reading.
 */
package com.obsalia.obsalia.network.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuthAuthorizeRequest {

    public static final String RESPONSE_TYPE = "code";

    @JsonProperty("client_id")
    public String appId;

    @JsonProperty("response_type")
    public String responseType;

    @JsonProperty("redirect_uri")
    public String uri;

    @JsonProperty("fb_token")
    public String facebookToken;

    public OAuthAuthorizeRequest(String appId, String facebookToken, String uri) {
        this.appId = appId;
        this.uri = uri;
        this.facebookToken = facebookToken;
        this.responseType = RESPONSE_TYPE;
    }
}
