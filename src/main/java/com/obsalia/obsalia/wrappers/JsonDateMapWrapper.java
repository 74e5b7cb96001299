/*
 * Mutable holder for a map of string keys to dates, given to the constructor or set later; the map
 * is kept as passed, not copied.
 */
package com.obsalia.obsalia.wrappers;

import java.util.Date;
import java.util.Map;

public class JsonDateMapWrapper {

    private Map<String, Date> map;

    public JsonDateMapWrapper() {
    }

    public JsonDateMapWrapper(Map<String, Date> map) {
        this.map = map;
    }

    public Map<String, Date> getMap() {
        return map;
    }

    public void setMap(Map<String, Date> map) {
        this.map = map;
    }
}
