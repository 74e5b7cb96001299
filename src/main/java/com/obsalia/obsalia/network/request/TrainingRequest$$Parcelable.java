/*
 * Parceler wrapper that writes a TrainingRequest into a Parcel and rebuilds it from one. The
 * layout is an int flag (-1 for null, 1 otherwise), then the values map size (-1 for a null map)
 * and one key string and one value string per entry. Reading in the Parcel constructor mirrors
 * writing step for step, so any change to one side needs the same change to the other.
 */
package com.obsalia.obsalia.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;

public class TrainingRequest$$Parcelable implements Parcelable, ParcelWrapper<TrainingRequest> {

    private TrainingRequest trainingRequest;

    public TrainingRequest$$Parcelable(TrainingRequest trainingRequest) {
        this.trainingRequest = trainingRequest;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        if (trainingRequest == null) dest.writeInt(-1);
        else {
            dest.writeInt(1);
            writeTrainingRequest(trainingRequest, dest, flags);
        }
    }

    private void writeTrainingRequest(TrainingRequest object, Parcel dest, int flags) {

        if (object.values == null) dest.writeInt(-1);
        else {
            // Example: a map {k=v, x=y} writes 2, then k, v, x, y in the map's iteration order.
            dest.writeInt(object.values.size());
            Set<Map.Entry<String, String>> entries = object.values.entrySet();
            for (Map.Entry<String, String> mapString : entries) {
                dest.writeString(mapString.getKey());
                dest.writeString(mapString.getValue());
            }
        }
    }

    public TrainingRequest$$Parcelable(Parcel in) {

        if (in.readInt() == -1) trainingRequest = null;
        else {
            trainingRequest = readTrainingRequest(in);
        }
    }

    private TrainingRequest readTrainingRequest(Parcel in) {
        // The HashMap made by the constructor is replaced below by the map read back, or by null.
        TrainingRequest object = new TrainingRequest();

        int size = in.readInt();
        // A negative size, written for a null map, restores null instead of an empty map.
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

    public static final ParcelCreator CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public TrainingRequest getParcel() {
        return trainingRequest;
    }

    public static final class ParcelCreator implements Parcelable.Creator<TrainingRequest$$Parcelable> {

        @Override
        public TrainingRequest$$Parcelable createFromParcel(Parcel source) {
            return new TrainingRequest$$Parcelable(source);
        }

        @Override
        public TrainingRequest$$Parcelable[] newArray(int size) {
            return new TrainingRequest$$Parcelable[size];
        }
    }

}
