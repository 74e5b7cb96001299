/*
 * Lets an EducationRequest travel through an Android Parcel, as a Parcelable that also returns the
 * wrapped object through getParcel. writeToParcel and the Parcel constructor must stay in step.
 * The order is a presence flag, then queryMap as a count followed by key/value string pairs, then
 * educationTypesIds as a count followed by strings. CREATOR rebuilds instances through that
 * constructor.
 */
package com.obsalia.obsalia.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;

public class EducationRequest$$Parcelable implements Parcelable, ParcelWrapper<EducationRequest> {

    private EducationRequest educationRequest;

    public EducationRequest$$Parcelable(EducationRequest educationRequest) {
        this.educationRequest = educationRequest;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // -1 marks a null request. The read side checks only for -1, so any other value counts as
        // present.
        if (educationRequest == null) dest.writeInt(-1);
        else {
            dest.writeInt(1);
            writeEducationRequest(educationRequest, dest, flags);
        }
    }

    private void writeEducationRequest(EducationRequest object, Parcel dest, int flags) {

        // A count of -1 stands for a null map, which differs from 0 for an empty one; for example,
        // two entries write 2, k1, v1, k2, v2.
        if (object.queryMap == null) dest.writeInt(-1);
        else {
            dest.writeInt(object.queryMap.size());
            Set<Map.Entry<String, String>> entries = object.queryMap.entrySet();
            for (Map.Entry<String, String> mapString : entries) {
                dest.writeString(mapString.getKey());
                dest.writeString(mapString.getValue());
            }
        }

        if (object.educationTypesIds == null) dest.writeInt(-1);
        else {
            dest.writeInt(object.educationTypesIds.size());
            Iterator<String> iteratorList = object.educationTypesIds.iterator();

            // Null list elements are written as null strings, and readString restores them as
            // null.
            while(iteratorList.hasNext()) {
                dest.writeString(iteratorList.next());
            }
        }
    }

    public EducationRequest$$Parcelable(Parcel in) {

        if (in.readInt() == -1) educationRequest = null;
        else {
            educationRequest = readEducationRequest(in);
        }
    }

    private EducationRequest readEducationRequest(Parcel in) {
        // The no-arg constructor makes empty collections, but both are replaced below, so the
        // parcel alone decides between null and empty.
        EducationRequest object = new EducationRequest();

        int size = in.readInt();
        if (size < 0) {
            object.queryMap = null;
        } else {
            // Rebuilt as a HashMap whatever map type was written, so entry order is not kept.
            object.queryMap = new HashMap<>();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                String value = in.readString();
                object.queryMap.put(key, value);
            }
        }

        size = in.readInt();
        if (size < 0) {
            object.educationTypesIds = null;
        } else {
            object.educationTypesIds = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                object.educationTypesIds.add(in.readString());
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
    public EducationRequest getParcel() {
        return educationRequest;
    }

    public static final class ParcelCreator implements Parcelable.Creator<EducationRequest$$Parcelable> {

        @Override
        public EducationRequest$$Parcelable createFromParcel(Parcel source) {
            return new EducationRequest$$Parcelable(source);
        }

        @Override
        public EducationRequest$$Parcelable[] newArray(int size) {
            return new EducationRequest$$Parcelable[size];
        }
    }

}
