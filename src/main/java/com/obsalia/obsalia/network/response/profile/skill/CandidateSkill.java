/*
 * Models one skill of a candidate as read from JSON, with id, skill_id, and certificate_url mapped
 * to certificate, and carried through an Android Parcel wrapper. Equality and hashing use the same
 * three fields, so they stay consistent.
 */
package com.obsalia.obsalia.network.response.profile.skill;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class CandidateSkill {

    // region Fields, constants, etc.
    public static final String CANDIDATE_SKILL_KEY = "candidate_skill";
    public static final String CANDIDATE_SKILL_CONFIGURED_SKILLS_KEY = "candidate_skill_configured_skills";
    public static final String CANDIDATE_SKILL_CERTIFICATE_URL_KEY = "candidate_skill_certificate_url";

    /**
     * Six MIME type strings: JPEG under two names, PNG, PDF, and the two Word document formats.
     */
    public static final String[] CANDIDATE_SKILL_ALLOWED_CONTENT_TYPES = {
            "image/jpeg",
            "image/jpg",
            "image/png",
            "application/pdf",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/msword",
    };

    @JsonProperty("id")
    public String id;

    @JsonProperty("skill_id")
    public String skillId;

    @JsonProperty("certificate_url")
    public String certificate;
    //endregion

    public CandidateSkill() {
        // Required empty object constructor.
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Unlike the getClass check in the language and training models, instanceof lets a
        // subclass instance compare equal.
        if (o instanceof CandidateSkill) {
            CandidateSkill that = (CandidateSkill) o;
            return ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
                    && ((this.skillId == null) ? (that.skillId == null) : this.skillId.equals(that.skillId))
                    && ((this.certificate == null) ? (that.certificate == null) :
                    (that.certificate != null && that.certificate.equals(this.certificate)));
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Take id "a" (hash 97) with the other fields null: 97, then 31*97=3007, then
        // 31*3007=93217. Equal objects get equal hashes because the same fields feed both methods.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (skillId != null ? skillId.hashCode() : 0);
        result = 31 * result + (certificate != null ? certificate.hashCode() : 0);
        return result;
    }
}
