/*
 * Models one training entry from JSON: name, description, id, country_id and start_date, with the
 * last bound by Jackson to a java.util.Date. It is carried between Android components through its
 * Parcel wrapper. equals and hashCode both cover all five fields, and a null field compares equal
 * only to a null field.
 */
package com.obsalia.obsalia.network.response.profile.training;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class Training {

    public static final String TRAINING_KEY = "training";


    @JsonProperty("name")
    public String name;

    @JsonProperty("description")
    public String description;

    @JsonProperty("id")
    public String id;

    @JsonProperty("country_id")
    public String countryId;

    @JsonProperty("start_date")
    public Date startDate;

    public Training() {
        // Required empty object constructor
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this check uses getClass rather than instanceof, a subclass instance never
        // equals a Training.
        if (o == null || getClass() != o.getClass()) return false;

        Training training = (Training) o;

        if (id != null ? !id.equals(training.id) : training.id != null) return false;
        if (countryId != null ? !countryId.equals(training.countryId) : training.countryId != null)
            return false;
        if (name != null ? !name.equals(training.name) : training.name != null) return false;
        if (startDate != null ? !startDate.equals(training.startDate) : training.startDate != null)
            return false;
        return description != null ? description.equals(training.description) : training.description == null;

    }

    @Override
    public int hashCode() {
        // All fields null gives 0. With only id set, the result is the id hash times 31 four
        // times, since each of the other four fields adds 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (countryId != null ? countryId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }
}
