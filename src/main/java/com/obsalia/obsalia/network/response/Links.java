/*
 * Pagination links, next and self, read from JSON and marked for Parceler so Links$$Parcelable can
 * carry them. equals and hashCode both use the two fields and handle nulls, so two Links with both
 * fields null are equal and both hash to 0.
 */
package com.obsalia.obsalia.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class Links {
    @JsonProperty("next")
    public String next;

    @JsonProperty("self")
    public String self;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Links)) return false;

        Links links = (Links) o;

        if (next != null ? !next.equals(links.next) : links.next != null) return false;
        return !(self != null ? !self.equals(links.self) : links.self != null);

    }

    @Override
    public int hashCode() {
        int result = next != null ? next.hashCode() : 0;
        result = 31 * result + (self != null ? self.hashCode() : 0);
        return result;
    }
}
