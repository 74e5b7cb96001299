/*
 * Read-only holder for a map of string keys to long values, set once through the constructor.
 */
package com.obsalia.obsalia.wrappers;

import java.util.Map;

public class JsonLongMapWrapper {

    private Map<String, Long> map;

    public JsonLongMapWrapper(Map<String, Long> map) {
        this.map = map;
    }

    public Map<String, Long> getMap() {
        return map;
    }
}
