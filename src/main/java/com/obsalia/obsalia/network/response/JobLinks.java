/*
 * Link URLs of a job, read from JSON and marked for Parceler so JobLinks$$Parcelable can pass them
 * through a Parcel. equals compares next, apply, withdraw and self but not web, so two values that
 * differ only in web are equal.
 */
package com.obsalia.obsalia.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class JobLinks {
    @JsonProperty("next")
    public String next;

    @JsonProperty("apply")
    public String apply;
    @JsonProperty("withdraw")
    public String withdraw;

    @JsonProperty("web")
    public String web;

    @JsonProperty("self")
    public String self;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JobLinks)) return false;

        JobLinks links = (JobLinks) o;

        if (next != null ? !next.equals(links.next) : links.next != null) return false;
        if (apply != null ? !apply.equals(links.apply) : links.apply != null) return false;
        if (withdraw != null ? !withdraw.equals(links.withdraw) : links.withdraw != null)
            return false;
        return !(self != null ? !self.equals(links.self) : links.self != null);

    }

    @Override
    public int hashCode() {
        // The hash mixes only next and self, a subset of the fields equals compares, so equal
        // objects still get equal hashes. For example, next null and self "a" gives 31*0 + 97 =
        // 97.
        int result = next != null ? next.hashCode() : 0;
        result = 31 * result + (self != null ? self.hashCode() : 0);
        return result;
    }
}
