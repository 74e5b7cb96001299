/*
 * Request body of string key/value pairs kept in a HashMap; put adds or replaces an entry and
 * getValues returns that same map.
 */
package com.obsalia.obsalia.network.request;

import java.util.HashMap;
import java.util.Map;

public class CandidateLanguageRequest {

    public Map<String, String> values;

    public CandidateLanguageRequest() {
        values = new HashMap<>();
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public Map<String, String> getValues() {
        return values;
    }
}
