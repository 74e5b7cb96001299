/*
 * Lets an EducationItem travel through an Android Parcel. The wrapper holds one item and writes a
 * presence marker, then each field in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads the fields back in that same order into a new EducationItem. getParcel hands the
 * wrapped item back.
 */
package com.obsalia.obsalia.network.response.profile.education;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class EducationItem$$Parcelable implements Parcelable, ParcelWrapper<EducationItem> {
	private EducationItem educationItem;

    public EducationItem$$Parcelable(EducationItem educationItem) {
        this.educationItem = educationItem;
    }

	/**
	 * Reads the marker that writeToParcel wrote: -1 restores a null item, and any other value
	 * leads to reading the nine fields.
	 */
	public EducationItem$$Parcelable(Parcel parcel) {
        educationItem = parcel.readInt() == -1 ? null : readEducationItem(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null item writes only -1, so a reader must check the marker before it reads any field.
        if(educationItem == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeEducationItem(educationItem, parcel, i);
        }
    }

    /**
     * The read order must match writeEducationItem exactly, because a Parcel stores no field
     * names. If two reads were swapped, city would land in educationTypeId, for example.
     */
    private EducationItem readEducationItem(Parcel parcel) {
        EducationItem educationItem$ = new EducationItem();
        educationItem$.educationTypeId = parcel.readString();
        educationItem$.city = parcel.readString();
        // Dates are written as Serializable objects and cast back to Date on read.
        educationItem$.endDate = (java.util.Date) parcel.readSerializable();
        educationItem$.schoolId = parcel.readString();
        educationItem$.description = parcel.readString();
        educationItem$.id = parcel.readString();
        educationItem$.schoolName = parcel.readString();
        educationItem$.countryId = parcel.readString();
        educationItem$.startDate = (java.util.Date) parcel.readSerializable();
        return educationItem$;
    }

    private void writeEducationItem(EducationItem educationItem$, Parcel parcel, int i) {
        parcel.writeString(educationItem$.educationTypeId);
        parcel.writeString(educationItem$.city);
        parcel.writeSerializable(educationItem$.endDate);
        parcel.writeString(educationItem$.schoolId);
        parcel.writeString(educationItem$.description);
        parcel.writeString(educationItem$.id);
        parcel.writeString(educationItem$.schoolName);
        parcel.writeString(educationItem$.countryId);
        parcel.writeSerializable(educationItem$.startDate);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

	@Override
	public EducationItem getParcel() {
		return educationItem;
	}

    /**
     * Android looks up this static CREATOR to rebuild wrappers from a Parcel.
     */
    public static final Creator$$10 CREATOR = new Creator$$10();

    public static final class Creator$$10 implements android.os.Parcelable.Creator<EducationItem$$Parcelable> {
        @Override
        public EducationItem$$Parcelable createFromParcel(Parcel parcel) {
            return new EducationItem$$Parcelable(parcel);
        }

        @Override
        public EducationItem$$Parcelable[] newArray(int i) {
            return new EducationItem$$Parcelable[i];
        }
    }
}
