/*
 * Holds one employment position of a profile. Jackson fills it from snake_case JSON keys, ignoring
 * unknown ones, and its parcel wrapper carries it between Android components. equals and hashCode
 * use the same nine fields, so objects can be compared and stored in hash-based collections.
 */
package com.obsalia.obsalia.network.response.profile.employment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obsalia.obsalia.utils.StringUtils;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
@JsonIgnoreProperties(ignoreUnknown = true)
public class Employment {
    /**
     * Because this field is static, it is not JSON or parcel data.
     */
    public static final String EMPLOYMENT_KEY = "employment";
    @JsonProperty("seniority_level_id")
    public String seniorityLevelId;
    @JsonProperty("city")
    public String city;
    @JsonProperty("end_date")
    public Date endDate;
    @JsonProperty("company_name")
    public String companyName;
    @JsonProperty("description")
    public String description;
    @JsonProperty("specialization_id")
    public String specializationId;
    @JsonProperty("id")
    public String id;
    @JsonProperty("title")
    public String title;
    @JsonProperty("country_id")
    public String countryId;
    @JsonProperty("start_date")
    public Date startDate;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a plain Employment, and a null
        // argument returns false.
        if (o == null || getClass() != o.getClass()) return false;

        Employment that = (Employment) o;

        // Compares id, title, companyName, countryId, specializationId, city, startDate, endDate
        // and description. seniorityLevelId is not compared. endDate and description count as
        // equal when both are null or when equals() holds.
        return StringUtils.equalsNullSafe(id, that.id) &&
                StringUtils.equalsNullSafe(title, that.title) &&
                StringUtils.equalsNullSafe(companyName, that.companyName) &&
                StringUtils.equalsNullSafe(countryId, that.countryId) &&
                StringUtils.equalsNullSafe(specializationId, that.specializationId) &&
                StringUtils.equalsNullSafe(city, that.city) &&
                StringUtils.equalsNullSafe(startDate, that.startDate) &&
                (endDate != null ? endDate.equals(that.endDate) : that.endDate == null) &&
                (description != null ? description.equals(that.description) : that.description == null);

    }

    @Override
    public int hashCode() {
        // Folds the same nine fields that equals uses, with the 31 multiplier and null counting as
        // 0. For example, if only id is set to "a", the result is 97 times 31 to the power of 8,
        // with int overflow.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (companyName != null ? companyName.hashCode() : 0);
        result = 31 * result + (countryId != null ? countryId.hashCode() : 0);
        result = 31 * result + (specializationId != null ? specializationId.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }
}
