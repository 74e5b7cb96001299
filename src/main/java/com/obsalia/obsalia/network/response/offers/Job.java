/*
 * Holds one job offer as Jackson binds it from JSON, where @JsonProperty maps snake_case keys such
 * as company_name onto these public fields. The nested ApplyQuestion and ApplyAnswerOption types
 * describe the application questions and their selectable answers. All three types ignore unknown
 * JSON properties, and the @Parcel annotation marks them for Parceler, whose wrapper classes write
 * and read these same fields through an Android Parcel.
 */
package com.obsalia.obsalia.network.response.offers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obsalia.obsalia.network.response.JobLinks;

import java.util.Date;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class Job {

    /**
     * Public string keys for other code to use; nothing in this class reads them.
     */
    public static final String JOB_KEY = "job";
    public static final String JOB_SELF_LINK_KEY = "job_link";
    public static final String JOB_DETAILS_URL_KEY = "job_details_uri";

    @JsonProperty("title")
    public String title;

    @JsonProperty("description")
    public String description;

    @JsonProperty("prerequisites")
    public String prerequisites;

    @JsonProperty("company_name")
    public String company;

    @JsonProperty("expires_on")
    public String expires_on;

    @JsonProperty("company_description")
    public String companyDescription;

    @JsonProperty("vacancies")
    public String vacancies;

    @JsonProperty("industry_name")
    public String industry;

    @JsonProperty("job_type_name")
    public String jobType;

    @JsonProperty("required_skills_names")
    public String[] requiredSkills;

    @JsonProperty("required_languages_names")
    public String[] requiredLanguages;

    @JsonProperty("required_nationalities_names")
    public String[] requiredNationalities;

    @JsonProperty("required_education_name")
    public String requiredEducation;

    @JsonProperty("required_experience_name")
    public String requiredExperience;

    @JsonProperty("required_specializations_names")
    public String[] requiredSpecializations;

    @JsonProperty("city")
    public String city;

    @JsonProperty("province_name")
    public String province;

    @JsonProperty("country_name")
    public String country;

    @JsonProperty("salary_range_name")
    public String salaryRange;

    @JsonProperty("created_at")
    public Date createdAt;

    @JsonProperty("links")
    public JobLinks links;

    @JsonProperty("questions")
    public ApplyQuestion[] questions;

    /**
     * A no-argument constructor is required both by Jackson and by the parcel readers, which
     * create an empty Job and then assign its fields.
     */
    public Job() {
    }

    /**
     * Sets only the listed fields, and the others stay null. createdAt is copied into a new Date,
     * so later changes to the caller's Date do not reach this Job; a null createdAt throws a
     * NullPointerException. The arrays and links are stored by reference.
     */
    public Job(String country,
               Date createdAt,
               String requiredExperience,
               String[] requiredSpecializations,
               String title,
               String company,
               JobLinks links,
               String province,
               String jobType) {
        this.country = country;
        this.createdAt = new Date(createdAt.getTime());
        this.requiredExperience = requiredExperience;
        this.requiredSpecializations = requiredSpecializations;
        this.title = title;
        this.company = company;
        this.links = links;
        this.province = province;
        this.jobType = jobType;
    }

    @Parcel
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ApplyQuestion {

        @JsonProperty("answer_options")
        public ApplyAnswerOption[] answer_options;
        @JsonProperty("id")
        public long id;
        @JsonProperty("required")
        public boolean required;
        @JsonProperty("text")
        public String text;
    }

    @Parcel
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ApplyAnswerOption {

        @JsonProperty("id")
        public long id;

        @JsonProperty("text")
        public String text;
    }

}
