/*
 * Holds one language entry of a candidate profile. Jackson fills it from the id, language_id and
 * language_level_id keys, and it travels between Android components through its Parcel wrapper.
 * Equality and hashing both use all three fields.
 */
package com.obsalia.obsalia.network.response.profile.lanugage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class CandidateLanguage {

    public static final String CANDIDATE_LANGUAGE_KEY = "candidate_language";

    @JsonProperty("id")
    public String id;

    @JsonProperty("language_id")
    public String languageId;

    @JsonProperty("language_level_id")
    public String languageLevelId;

    public CandidateLanguage() {
        // Required empty object constructor
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CandidateLanguage that = (CandidateLanguage) o;

        // A null field equals only a null field. The getClass check above means a subclass
        // instance never equals this class.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (languageLevelId != null ? !languageLevelId.equals(that.languageLevelId) : that.languageLevelId != null)
            return false;
        return languageId != null ? languageId.equals(that.languageId) : that.languageId == null;

    }

    @Override
    public int hashCode() {
        // Take id "a" (hash 97) with the other fields null: 97, then 31*97=3007, then
        // 31*3007=93217.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (languageLevelId != null ? languageLevelId.hashCode() : 0);
        result = 31 * result + (languageId != null ? languageId.hashCode() : 0);
        return result;
    }
}
