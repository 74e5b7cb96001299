/*
 * Holds employment form fields as a map from bracketed form keys, like those defined here, to
 * string values, readable through getValues; the Parceler annotation lets it be written to an
 * Android Parcel.
 */
package com.obsalia.obsalia.network.request;

import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class EmploymentRequest {

    public static final String SPECIALIZATION_ID_EMPLOYMENT_KEY = "employment_position[specialization_id]";
    public static final String SENIORITY_LEVEL_ID_EMPLOYMENT_KEY = "employment_position[seniority_level_id]";
    public static final String COUNTRY_ID_EMPLOYMENT_KEY = "employment_position[country_id]";
    public static final String COMPANY_NAME_EMPLOYMENT_KEY = "employment_position[company_name]";
    public static final String CITY_EMPLOYMENT_KEY = "employment_position[city]";
    public static final String TITLE_EMPLOYMENT_KEY = "employment_position[title]";
    public static final String START_DATE_EMPLOYMENT_KEY = "employment_position[start_date]";
    public static final String END_DATE_EMPLOYMENT_KEY = "employment_position[end_date]";
    public static final String DESCRIPTION_EMPLOYMENT_KEY = "employment_position[description]";

    public Map<String, String> values;

    public EmploymentRequest() {
        values = new HashMap<>();
    }

    /**
     * Keeps the given map itself rather than a copy, so later put calls change the caller's map
     * too; a null map is allowed and is replaced on the first put.
     */
    public EmploymentRequest(Map<String, String> values) {
        this.values = values;
    }

    public void put(String key, String value) {

        // Unlike EducationRequest.addQuery, this passes null keys and values on to the map.
        if(values == null) values = new HashMap<>();

        values.put(key, value);
    }

    public Map<String, String> getValues() {
        return values;
    }
}
