/*
 * Holds one education entry of a profile. Jackson fills it from snake_case JSON keys, and its
 * parcel wrapper passes it between Android components. Unknown JSON keys are skipped. equals and
 * hashCode work on the same eight fields, so items can be compared and kept in hash-based
 * collections.
 */
package com.obsalia.obsalia.network.response.profile.education;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obsalia.obsalia.utils.StringUtils;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
@JsonIgnoreProperties(ignoreUnknown = true)
public class EducationItem {
    /**
     * Because this field is static, Jackson and the parcel wrapper do not treat it as item data.
     */
    public static final String EDUCATION_ITEM_KEY = "education_item";
    @JsonProperty("school_name")
    public String schoolName;
    @JsonProperty("city")
    public String city;
    @JsonProperty("end_date")
    public Date endDate;
    @JsonProperty("id")
    public String id;
    @JsonProperty("country_id")
    public String countryId;
    @JsonProperty("description")
    public String description;
    @JsonProperty("education_type_id")
    public String educationTypeId;
    @JsonProperty("start_date")
    public Date startDate;
    @JsonProperty("school_id")
    public String schoolId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test lets a subclass instance compare equal to an EducationItem, and a
        // null argument also fails it.
        if (!(o instanceof EducationItem)) return false;

        EducationItem that = (EducationItem) o;

        // Compares id, countryId, description, educationTypeId, schoolId, schoolName, startDate
        // and endDate. city is not compared. The last four fields count as equal when both are
        // null or when equals() holds.
        return StringUtils.equalsNullSafe(id, that.id) &&
                StringUtils.equalsNullSafe(countryId, that.countryId) &&
                StringUtils.equalsNullSafe(description, that.description) &&
                StringUtils.equalsNullSafe(educationTypeId, that.educationTypeId) &&
                (schoolId != null ? schoolId.equals(that.schoolId) : that.schoolId == null) &&
                (schoolName != null ? schoolName.equals(that.schoolName) : that.schoolName == null) &&
                (startDate != null ? startDate.equals(that.startDate) : that.startDate == null) &&
                (endDate != null ? endDate.equals(that.endDate) : that.endDate == null);
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields that equals compares, using the usual 31 multiplier, with
        // null counting as 0. For example, an item whose fields are all null hashes to 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (countryId != null ? countryId.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (educationTypeId != null ? educationTypeId.hashCode() : 0);
        result = 31 * result + (schoolId != null ? schoolId.hashCode() : 0);
        result = 31 * result + (schoolName != null ? schoolName.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        return result;
    }
}
