/*
 * Collects education form fields as a map from bracketed form keys, such as the constants here, to
 * string values, plus a separate list of education type ids. The Parceler annotation lets it be
 * written to an Android Parcel.
 */
package com.obsalia.obsalia.network.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class EducationRequest {

    public static final String COUNTRY_EDUCATION_KEY = "education_item[country_id]";
    public static final String SCHOOL_EDUCATION_KEY = "education_item[school_id]";
    public static final String SCHOOL_NAME_EDUCATION_KEY = "education_item[school_name]";
    public static final String TYPE_EDUCATION_KEY = "education_item[education_type_id]";
    public static final String CITY_EDUCATION_KEY = "education_item[city]";
    public static final String START_DATE_EDUCATION_KEY = "education_item[start_date]";
    public static final String END_DATE_EDUCATION_KEY = "education_item[end_date]";
    public static final String DESCRIPTION_EDUCATION_KEY = "education_item[description]";

    public Map<String, String> queryMap;

    public List<String> educationTypesIds;

    public EducationRequest() {

        queryMap = new HashMap<>();
        educationTypesIds = new ArrayList<>();
    }

    public EducationRequest(Map<String, String> queryMap) {
        this.queryMap = queryMap;
        educationTypesIds = new ArrayList<>();
    }

    public void addQuery(String key, String value) {

        if (queryMap == null) queryMap = new HashMap<>();
        // The map is created even when the pair is rejected, so queryMap is non-null after any
        // call; a null key or value is dropped silently.
        if(key == null || value == null) return;

        queryMap.put(key, value);
    }

    public void addEducationType(String id) {

        if(educationTypesIds == null) educationTypesIds = new ArrayList<>();
        // Unlike addQuery, this keeps both null ids and duplicates.
        educationTypesIds.add(id);
    }

}
