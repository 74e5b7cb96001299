/*
 * Holds server validation messages for a candidate language entry; Jackson fills each array from
 * its JSON key and skips unknown keys.
 */
package com.obsalia.obsalia.network.errors;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CandidateLanguagesErrors {

    @JsonProperty("language")
    public String[] language;

    @JsonProperty("language_level")
    public String[] languageLevel;

}
