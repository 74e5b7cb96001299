/*
 * Holds validation messages for profile fields, one string array per JSON key, with a separate key
 * for the file and the content type of both the resume and the avatar; a field stays null when its
 * key is absent, and unknown keys are ignored.
 */
package com.obsalia.obsalia.network.errors;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileErrors {

    @JsonProperty("phone")
    public String[] phone;

    @JsonProperty("alternative_phone")
    public String[] alternativePhone;

    @JsonProperty("salary_range")
    public String[] salaryRange;

    @JsonProperty("resume")
    public String[] resume;

    @JsonProperty("resume_content_type")
    public String[] resumeContentType;

    @JsonProperty("avatar")
    public String[] avatar;

    @JsonProperty("avatar_content_type")
    public String[] avatarContentType;
}
