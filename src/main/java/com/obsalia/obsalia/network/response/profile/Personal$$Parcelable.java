/*
 * Lets a Personal travel in an Android Parcel by writing a presence marker followed by its
 * thirteen fields, and rebuilding it by reading them back in the same sequence. writeToParcel and
 * the Parcel constructor form the two halves of that protocol, so any field added to Personal
 * needs a matching write and read at the same position. Every field except the birth date is a
 * string, and the date goes through Java serialization.
 */
package com.obsalia.obsalia.network.response.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

@SuppressWarnings("ALL")
public class Personal$$Parcelable implements Parcelable, ParcelWrapper<Personal> {

    /**
     * Android finds this creator through the static field named CREATOR when it rebuilds wrappers
     * from a parcel.
     */
    public static final Creator$$13 CREATOR = new Creator$$13();
    private Personal personal$$0;

    public Personal$$Parcelable(Parcel parcel$$3) {
        // A leading -1 marks a null value
        if (parcel$$3.readInt() == -1) {
            personal$$0 = null;
        } else {
            personal$$0 = readPersonal(parcel$$3);
        }
    }

    public Personal$$Parcelable(Personal personal$$3) {
        personal$$0 = personal$$3;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (personal$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writePersonal(personal$$0, parcel$$0, flags);
        }
    }

    /**
     * The order follows neither the declaration order nor the alphabet, but it must mirror
     * writePersonal exactly. For example, reading firstName first would put the stored last name
     * into firstName, and every later field would shift by one slot.
     */
    private Personal readPersonal(Parcel parcel$$3) {
        Personal personal$$2 = new Personal();
        personal$$2.lastName = parcel$$3.readString();
        personal$$2.address = parcel$$3.readString();
        personal$$2.city = parcel$$3.readString();
        personal$$2.nationalityId = parcel$$3.readString();
        personal$$2.alternativePhone = parcel$$3.readString();
        personal$$2.genderId = parcel$$3.readString();
        personal$$2.secondaryNationalityId = parcel$$3.readString();
        // readSerializable returns Object, so the value is cast back to Date. This read must stay
        // in the eighth slot, where writePersonal used writeSerializable.
        personal$$2.birthDate = (Date) parcel$$3.readSerializable();
        personal$$2.provinceId = parcel$$3.readString();
        personal$$2.countryId = parcel$$3.readString();
        personal$$2.aboutMe = parcel$$3.readString();
        personal$$2.firstName = parcel$$3.readString();
        personal$$2.phone = parcel$$3.readString();
        return personal$$2;
    }

    private void writePersonal(Personal personal$$1, Parcel parcel$$1, int flags) {
        parcel$$1.writeString(personal$$1.lastName);
        parcel$$1.writeString(personal$$1.address);
        parcel$$1.writeString(personal$$1.city);
        parcel$$1.writeString(personal$$1.nationalityId);
        parcel$$1.writeString(personal$$1.alternativePhone);
        parcel$$1.writeString(personal$$1.genderId);
        parcel$$1.writeString(personal$$1.secondaryNationalityId);
        // The date is written as a serialized object rather than as a string, so the matching read
        // must use readSerializable at this same position or the stream falls out of step.
        parcel$$1.writeSerializable(personal$$1.birthDate);
        parcel$$1.writeString(personal$$1.provinceId);
        parcel$$1.writeString(personal$$1.countryId);
        parcel$$1.writeString(personal$$1.aboutMe);
        parcel$$1.writeString(personal$$1.firstName);
        parcel$$1.writeString(personal$$1.phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Personal getParcel() {
        return personal$$0;
    }

    public static final class Creator$$13 implements android.os.Parcelable.Creator<Personal$$Parcelable> {

        @Override
        public Personal$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Personal$$Parcelable(parcel$$2);
        }

        @Override
        public Personal$$Parcelable[] newArray(int size) {
            return new Personal$$Parcelable[size];
        }
    }

}
