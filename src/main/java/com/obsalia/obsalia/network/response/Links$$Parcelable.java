/*
 * Wraps a Links for an Android Parcel: a presence flag (-1 for null, 1 otherwise), then next and
 * self as strings. The Parcel constructor that CREATOR calls reads them back in that order, and
 * getParcel returns the wrapped Links.
 */
package com.obsalia.obsalia.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Links$$Parcelable implements Parcelable, ParcelWrapper<Links> {

    private Links links;

    /**
     * Android finds this CREATOR field by name when it rebuilds the wrapper from a Parcel.
     */
    public static final Links$$Parcelable.Creator$$5 CREATOR = new Links$$Parcelable.Creator$$5();

    @SuppressWarnings("unchecked")
    public Links$$Parcelable(Parcel parcel$$0) {
        // Only -1 means null; any other flag value leads to reading the two strings.
        links = parcel$$0.readInt() == -1 ? null : readLinks(parcel$$0);
    }

    public Links$$Parcelable(Links links) {
        this.links = links;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (links == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writeLinks(links, parcel$$0, flags);
        }
    }

    /**
     * The read order must mirror writeLinks, with next before self, or the two values would swap.
     */
    private Links readLinks(Parcel parcel$$0) {
        Links links;
        links = new Links();
        links.next = parcel$$0.readString();
        links.self = parcel$$0.readString();
        return links;
    }

    private void writeLinks(Links links, Parcel parcel$$0, int flags) {
        parcel$$0.writeString(links.next);
        parcel$$0.writeString(links.self);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Links getParcel() {
        return links;
    }

    public static final class Creator$$5 implements Parcelable.Creator<Links$$Parcelable> {
        @SuppressWarnings("unchecked")
        @Override
        public Links$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new Links$$Parcelable(parcel$$0);
        }

        @Override
        public Links$$Parcelable[] newArray(int size) {
            return new Links$$Parcelable[size];
        }
    }
}
