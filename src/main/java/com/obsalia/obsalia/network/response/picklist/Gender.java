/*
 * A gender option with a stored value and a display label; converting it to a string yields the
 * label, which may be null.
 */
package com.obsalia.obsalia.network.response.picklist;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Gender {

    @JsonProperty("value")
    public String value;

    @JsonProperty("label")
    public String label;

    @Override
    public String toString() {
        return label;
    }
}
