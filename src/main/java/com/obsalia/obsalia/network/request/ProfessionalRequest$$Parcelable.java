/*
 * Lets a ProfessionalRequest travel inside a Parcel via Parceler. writeToParcel writes a presence
 * flag, then the values map as its size followed by a key string and value string per entry; the
 * Parcel constructor reads that exact sequence back, so writer and reader must change together.
 * CREATOR rebuilds the wrapper on the receiving side and getParcel hands back the request.
 */
package com.obsalia.obsalia.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;

public class ProfessionalRequest$$Parcelable implements Parcelable, ParcelWrapper<ProfessionalRequest> {

    private ProfessionalRequest professionalRequest;

    public ProfessionalRequest$$Parcelable(ProfessionalRequest professionalRequest) {
        this.professionalRequest = professionalRequest;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // -1 marks a null request; 1 means the request's fields follow.
        if (professionalRequest == null) dest.writeInt(-1);
        else {
            dest.writeInt(1);
            writeProfessionalRequest(professionalRequest, dest, flags);
        }
    }

    private void writeProfessionalRequest(ProfessionalRequest object, Parcel dest, int flags) {

        // A null map is written as size -1 so the reader restores null rather than an empty map.
        if (object.values == null) dest.writeInt(-1);
        else {
            dest.writeInt(object.values.size());
            Set<Map.Entry<String, String>> entries = object.values.entrySet();
            // Example: values {a=1} writes int 1, then strings a and 1; entry order is whatever
            // the map iterates.
            for (Map.Entry<String, String> mapString : entries) {
                dest.writeString(mapString.getKey());
                dest.writeString(mapString.getValue());
            }
        }
    }

    public ProfessionalRequest$$Parcelable(Parcel in) {

        // Any flag other than -1 is taken to mean the fields follow.
        if (in.readInt() == -1) professionalRequest = null;
        else {
            professionalRequest = readProfessionalRequest(in);
        }
    }

    private ProfessionalRequest readProfessionalRequest(Parcel in) {
        ProfessionalRequest object = new ProfessionalRequest();

        int size = in.readInt();
        if (size < 0) {
            object.values = null;
        } else {
            // Always rebuilt as a HashMap, whatever map type was written.
            object.values = new HashMap<>();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                String value = in.readString();
                object.values.put(key, value);
            }
        }

        return object;
    }

    public static final ParcelCreator CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ProfessionalRequest getParcel() {
        return professionalRequest;
    }

    public static final class ParcelCreator implements Parcelable.Creator<ProfessionalRequest$$Parcelable> {

        @Override
        public ProfessionalRequest$$Parcelable createFromParcel(Parcel source) {
            return new ProfessionalRequest$$Parcelable(source);
        }

        @Override
        public ProfessionalRequest$$Parcelable[] newArray(int size) {
            return new ProfessionalRequest$$Parcelable[size];
        }
    }

}
