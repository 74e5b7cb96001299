/*
 * Profile summary read from JSON: names, avatar, resume link and date, a completion flag and a
 * percentage. Missing booleans default to false and a missing percentage to 0, while missing
 * String and Date fields stay null.
 */
package com.obsalia.obsalia.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class General {
    @JsonProperty("completed")
    public boolean completed;
    @JsonProperty("first_name")
    public String firstName;
    @JsonProperty("last_name")
    public String lastName;
    @JsonProperty("on_fb")
    public boolean onFacebook;
    @JsonProperty("avatar_url")
    public String avatar;
    @JsonProperty("resumeUrl")
    public String resumeUrl;
    @JsonProperty("resume_updated_at")
    public Date resumeUpdatedAt;
    @JsonProperty("completeness_percentage")
    public int completenessPercentage;

}
