/*
 * Jackson-mapped candidate profile: reading ignores unknown JSON keys, and writing leaves out null
 * fields, so a Candidate built with only email and password serializes to just those two keys.
 * Nested lists hold languages, skills, education, employment and trainings, each mapped from its
 * snake_case key.
 */
package com.obsalia.obsalia.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obsalia.obsalia.network.response.profile.education.EducationItem;
import com.obsalia.obsalia.network.response.profile.employment.Employment;
import com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage;
import com.obsalia.obsalia.network.response.profile.skill.CandidateSkill;
import com.obsalia.obsalia.network.response.profile.training.Training;

import java.util.Date;
import java.util.List;

/**
 * Every field is an object type (String, Date or List), so with NON_NULL any field left unset is
 * dropped from the output rather than written as null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Candidate {
    public static final String PERSONAL_INFORMATION_KEY="personal_information";



    @JsonProperty("id")
    public String id;

    @JsonProperty("email")
    public String email;

    @JsonProperty("password")
    public String password;

    @JsonProperty("first_name")
    public String firstName;

    @JsonProperty("country_id")
    public String countryId;

    @JsonProperty("last_name")
    public String lastName;

    @JsonProperty("phone")
    public String phone;

    @JsonProperty("about_me")
    public String aboutMe;

    @JsonProperty("address")
    public String address;

    @JsonProperty("city")
    public String city;

    @JsonProperty("province_id")
    public String provinceId;

    @JsonProperty("nationality_id")
    public String nationalityId;

    /**
     * The annotation sets no date format, so parsing and writing follow the ObjectMapper's own
     * date handling.
     */
    @JsonProperty("birth_date")
    public Date birthDate;

    @JsonProperty("avatar_url")
    public String avatarUrl;

    @JsonProperty("candidate_languages")
    public List<CandidateLanguage> candidateLanguages;

    @JsonProperty("candidate_skills")
    public List<CandidateSkill> candidateSkills;

    @JsonProperty("education_items")
    public List<EducationItem> educationItems;

    /**
     * This field name keeps the snake_case spelling, unlike its neighbours; the annotation alone
     * decides the JSON key, so renaming the field changes nothing on the wire.
     */
    @JsonProperty("employment_positions")
    public List<Employment> employment_positions;

    @JsonProperty("trainings")
    public List<Training> trainings;

    /**
     * Jackson uses this no-argument constructor to create the instance before it sets fields from
     * the JSON.
     */
    public Candidate() {
    }

    /**
     * Only the credentials are filled; every other field stays null and is therefore left out when
     * the object is serialized.
     */
    public Candidate(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
