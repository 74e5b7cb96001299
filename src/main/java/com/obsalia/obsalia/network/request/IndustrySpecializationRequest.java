/*
 * Maps the two array-style form keys, whose trailing [] marks repeated values, to arrays of ids.
 * put ignores a null key or a null array and replaces any earlier array for the same key.
 */
package com.obsalia.obsalia.network.request;

import java.util.HashMap;
import java.util.Map;

public class IndustrySpecializationRequest {

    public static final String INDUSTRIES_VALUES_KEY = "profile[industry_ids][]";
    public static final String SPECIALIZATIONS_VALUES_KEY = "profile[specialization_ids][]";

    public Map<String, String[]> values;

    public IndustrySpecializationRequest() {

        values = new HashMap<>();
    }

    public void put(String key, String[] array) {

        if(key == null || array == null) return;
        values.put(key, array);
    }
}
