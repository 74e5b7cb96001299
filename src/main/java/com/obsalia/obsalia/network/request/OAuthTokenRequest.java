/*
 * JSON body for an OAuth token request, with one constructor per grant type: client credentials,
 * password or authorization code. Each constructor sets grant_type and fills only the fields that
 * grant uses. NON_NULL keeps the unset fields out of the JSON.
 */
package com.obsalia.obsalia.network.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class OAuthTokenRequest {

    public static final String GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials";
    public static final String GRANT_TYPE_PASSWORD = "password";
    public static final String GRANT_TYPE_AUTHORIZATION_CODE = "authorization_code";

    @JsonProperty("client_id")
    String oAuthAppId;

    @JsonProperty("client_secret")
    String oAuthSecret;

    @JsonProperty("grant_type")
    String grantType;

    @JsonProperty("redirect_uri")
    String oAuthRedirectUri;

    @JsonProperty("code")
    String authorizationCode;

    @JsonProperty("username")
    String username;

    @JsonProperty("password")
    String password;

    /**
     * Only client_id, client_secret and grant_type reach the JSON for this grant.
     */
    public OAuthTokenRequest(String oAuthAppId, String oAuthSecret) {
        this.grantType = GRANT_TYPE_CLIENT_CREDENTIALS;
        this.oAuthAppId = oAuthAppId;
        this.oAuthSecret = oAuthSecret;
    }

    /**
     * The password grant sends no client_secret, because this constructor leaves oAuthSecret null.
     */
    public OAuthTokenRequest(String oAuthAppId, String username, String userPassword) {
        this.grantType = GRANT_TYPE_PASSWORD;
        this.oAuthAppId = oAuthAppId;
        this.username= username;
        this.password= userPassword;
    }

    /**
     * Sends client_secret along with the code and redirect_uri, so five fields appear in the JSON,
     * grant_type included.
     */
    public OAuthTokenRequest(String oAuthAppId, String oAuthSecret, String authorizationCode, String oAuthRedirectUri) {
        this.grantType = GRANT_TYPE_AUTHORIZATION_CODE;
        this.oAuthAppId = oAuthAppId;
        this.authorizationCode = authorizationCode;
        this.oAuthSecret = oAuthSecret;
        this.oAuthRedirectUri = oAuthRedirectUri;
    }

}
