/*
 * Parceler-annotated request body collecting string key/value pairs via put; its public values map
 * is what the Parcelable wrapper writes and reads directly.
 */
package com.obsalia.obsalia.network.request;

import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class ProfessionalRequest {

    public Map<String, String> values;

    public ProfessionalRequest() {
        values = new HashMap<>();
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public Map<String, String> getValues() {
        return values;
    }
}
