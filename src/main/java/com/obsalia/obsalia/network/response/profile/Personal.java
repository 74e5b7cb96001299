/*
 * Holds the personal part of a profile. Its fields map to plain snake_case JSON keys, with unknown
 * keys skipped on input and null fields left out on output. The string constants name the same
 * fields again in a bracketed profile[...] form.
 */
package com.obsalia.obsalia.network.response.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcel
public class Personal {

    /**
     * Unlike the bracketed keys below, this is the bare name under which Profile holds this
     * object.
     */
    public static final String PERSONAL_KEY = "personal";

    public static final String FIRST_NAME_KEY = "profile[first_name]";

    public static final String LAST_NAME_KEY = "profile[last_name]";

    public static final String COUNTRY_ID_KEY = "profile[country_id]";

    public static final String PROVINCE_ID_KEY = "profile[province_id]";

    public static final String CITY_KEY = "profile[city]";

    public static final String BIRTH_DATE_KEY = "profile[birth_date]";

    public static final String NATIONALITY_ID_KEY = "profile[nationality_id]";

    /**
     * The key uses "second_nationality_id", matching the JSON property, although the field is
     * named secondaryNationalityId.
     */
    public static final String SECONDARY_NATIONALITY_ID_KEY = "profile[second_nationality_id]";

    /**
     * This key pairs with genderId, whose JSON key is "gender" with no _id suffix.
     */
    public static final String GENDER_KEY = "profile[gender]";

    public static final String ADDRESS_KEY = "profile[address]";

    public static final String ABOUT_ME_KEY = "profile[about_me]";

    public static final String PHONE_KEY = "profile[phone]";

    public static final String ALTERNATIVE_PHONE_KEY = "profile[alternative_phone]";

    @JsonProperty("first_name")
    public String firstName;

    @JsonProperty("last_name")
    public String lastName;

    @JsonProperty("country_id")
    public String countryId;

    @JsonProperty("province_id")
    public String provinceId;

    @JsonProperty("city")
    public String city;

    @JsonProperty("address")
    public String address;

    /**
     * The JSON form of this Date depends on how the Jackson mapper is set up for dates, while the
     * parcel form goes through Java serialization.
     */
    @JsonProperty("birth_date")
    public Date birthDate;

    @JsonProperty("nationality_id")
    public String nationalityId;

    @JsonProperty("second_nationality_id")
    public String secondaryNationalityId;

    @JsonProperty("gender")
    public String genderId;

    @JsonProperty("about_me")
    public String aboutMe;

    @JsonProperty("phone")
    public String phone;

    @JsonProperty("alternative_phone")
    public String alternativePhone;

}
