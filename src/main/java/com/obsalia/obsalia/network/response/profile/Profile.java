/*
 * Builds a user profile from JSON: nested personal and professional sections, a list of industry
 * ids, and URLs for the avatar and the resume, with unknown keys skipped. The constants give the
 * bracketed field names for the avatar and resume, together with the MIME types listed for each.
 */
package com.obsalia.obsalia.network.response.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obsalia.obsalia.network.response.picklist.Professional;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Profile {

    public static final String AVATAR_PROFILE_KEY = "profile[avatar]";

    /**
     * Only the JPEG and PNG image types are listed for the avatar, and "image/jpg" is included
     * alongside the standard "image/jpeg".
     */
    public static final String[] AVATAR_ALLOWED_CONTENT_TYPES = {
            "image/jpeg",
            "image/jpg",
            "image/png"
    };

    public static final String RESUME_KEY = "profile[resume]";

    /**
     * This list includes all three avatar types and adds variant image types, PDF, Word, RTF and
     * plain-text types.
     */
    public static final String[] RESUME_ALLOWED_CONTENT_TYPES = {
            "image/pjpeg",
            "image/x-png",
            "image/gif",
            "image/jpeg",
            "image/jpg",
            "image/png",
            "application/pdf",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/msword",
            "application/rtf",
            "text/richtext",
            "text/plain",
            "text/rtf"
    };

    @JsonProperty("personal")
    public Personal personal;

    @JsonProperty("professional")
    public Professional professional;

    @JsonProperty("industry_ids")
    public String[] industriesIds;

    @JsonProperty("avatar_url")
    public String avatarUrl;

    @JsonProperty("resume_url")
    public String resumeUrl;

}
