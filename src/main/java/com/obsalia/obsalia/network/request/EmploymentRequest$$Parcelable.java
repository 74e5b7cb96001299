/*
 * Lets an EmploymentRequest travel through an Android Parcel and hands it back through getParcel.
 * The write side puts a presence flag, then the values map as a count followed by key/value string
 * pairs. The Parcel constructor must read them back in that same order. CREATOR is what the
 * platform uses to rebuild instances.
 */
package com.obsalia.obsalia.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;

public class EmploymentRequest$$Parcelable implements Parcelable, ParcelWrapper<EmploymentRequest> {

    private EmploymentRequest educationRequest;

    public EmploymentRequest$$Parcelable(EmploymentRequest educationRequest) {
        this.educationRequest = educationRequest;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // -1 marks a null request, and the read side checks only for -1, so the 1 written here
        // just means present.
        if (educationRequest == null) dest.writeInt(-1);
        else {
            dest.writeInt(1);
            writeEducationRequest(educationRequest, dest, flags);
        }
    }

    private void writeEducationRequest(EmploymentRequest object, Parcel dest, int flags) {

        // A null map writes -1 and an empty one writes 0; for example, {title=Dev} writes 1,
        // title, Dev.
        if (object.values == null) dest.writeInt(-1);
        else {
            dest.writeInt(object.values.size());
            Set<Map.Entry<String, String>> entries = object.values.entrySet();
            for (Map.Entry<String, String> mapString : entries) {
                dest.writeString(mapString.getKey());
                dest.writeString(mapString.getValue());
            }
        }
    }

    public EmploymentRequest$$Parcelable(Parcel in) {

        if (in.readInt() == -1) educationRequest = null;
        else {
            educationRequest = readEducationRequest(in);
        }
    }

    private EmploymentRequest readEducationRequest(Parcel in) {
        EmploymentRequest object = new EmploymentRequest();

        // A negative count restores null rather than the empty map the constructor made.
        int size = in.readInt();
        if (size < 0) {
            object.values = null;
        } else {
            object.values = new HashMap<>();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                String value = in.readString();
                object.values.put(key, value);
            }
        }

        return object;
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public EmploymentRequest getParcel() {
        return educationRequest;
    }

    public static final class ParcelCreator implements Parcelable.Creator<EmploymentRequest$$Parcelable> {

        @Override
        public EmploymentRequest$$Parcelable createFromParcel(Parcel source) {
            return new EmploymentRequest$$Parcelable(source);
        }

        @Override
        public EmploymentRequest$$Parcelable[] newArray(int size) {
            return new EmploymentRequest$$Parcelable[size];
        }
    }

}
