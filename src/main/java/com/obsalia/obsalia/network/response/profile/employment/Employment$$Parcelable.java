/*
 * Lets an Employment travel through an Android Parcel. The wrapper holds one employment and writes
 * a presence marker, then ten fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads those fields back in the same order into a new Employment. getParcel returns the
 * wrapped object.
 */
package com.obsalia.obsalia.network.response.profile.employment;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Employment$$Parcelable implements Parcelable, ParcelWrapper<Employment> {
	private Employment employment;

    public Employment$$Parcelable(Employment employment) {
        this.employment = employment;
    }

	/**
	 * A marker of -1 restores a null employment. Any other marker leads to reading all ten fields.
	 */
	public Employment$$Parcelable(Parcel parcel) {
        employment = parcel.readInt() == -1 ? null : readEmployment(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null employment writes only -1, with no field data after it.
        if(employment == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeEmployment(employment, parcel, i);
        }
    }

    /**
     * The reads must follow writeEmployment in the same sequence, because Parcel values are
     * positional. If one read were dropped, every later field would take its neighbour's value.
     */
    private Employment readEmployment(Parcel parcel) {
        Employment employment$ = new Employment();
        employment$.seniorityLevelId = parcel.readString();
        employment$.city = parcel.readString();
        // endDate and startDate are Serializable, so they are read back with readSerializable and
        // cast to Date.
        employment$.endDate = (java.util.Date) parcel.readSerializable();
        employment$.companyName = parcel.readString();
        employment$.description = parcel.readString();
        employment$.specializationId = parcel.readString();
        employment$.id = parcel.readString();
        employment$.title = parcel.readString();
        employment$.countryId = parcel.readString();
        employment$.startDate = (java.util.Date) parcel.readSerializable();
        return employment$;
    }

    private void writeEmployment(Employment employment$, Parcel parcel, int i) {
        parcel.writeString(employment$.seniorityLevelId);
        parcel.writeString(employment$.city);
        parcel.writeSerializable(employment$.endDate);
        parcel.writeString(employment$.companyName);
        parcel.writeString(employment$.description);
        parcel.writeString(employment$.specializationId);
        parcel.writeString(employment$.id);
        parcel.writeString(employment$.title);
        parcel.writeString(employment$.countryId);
        parcel.writeSerializable(employment$.startDate);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

	@Override
	public Employment getParcel() {
		return employment;
	}

    /**
     * Android looks up this static CREATOR to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$11 CREATOR = new Creator$$11();

    public static final class Creator$$11 implements android.os.Parcelable.Creator<Employment$$Parcelable> {
        @Override
        public Employment$$Parcelable createFromParcel(Parcel parcel) {
            return new Employment$$Parcelable(parcel);
        }

        @Override
        public Employment$$Parcelable[] newArray(int i) {
            return new Employment$$Parcelable[i];
        }
    }
}
