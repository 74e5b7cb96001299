/*
 * Lets a Professional travel in an Android Parcel by writing a presence marker followed by its
 * four fields, and rebuilding it by reading them back in the same sequence. writeToParcel and the
 * Parcel constructor are the two halves of that protocol: one writes -1 for null, or 1 and then
 * the fields, and the other reads that int before deciding whether to rebuild. Any field added to
 * Professional needs a matching write and read at the same position.
 */
package com.obsalia.obsalia.network.response.picklist;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

@SuppressWarnings("ALL")
public class Professional$$Parcelable implements Parcelable, ParcelWrapper<Professional> {

    /**
     * Android finds this creator through the static field named CREATOR when it rebuilds wrappers
     * from a parcel.
     */
    public static final Creator$$9 CREATOR = new Creator$$9();
    private Professional professional$$0;

    public Professional$$Parcelable(Parcel parcel$$3) {
        // A leading -1 marks a null value
        if (parcel$$3.readInt() == -1) {
            professional$$0 = null;
        } else {
            professional$$0 = readProfessional(parcel$$3);
        }
    }

    public Professional$$Parcelable(Professional professional$$2) {
        professional$$0 = professional$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (professional$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writeProfessional(professional$$0, parcel$$0, flags);
        }
    }

    /**
     * A Parcel stores no field names, so these reads must follow writeProfessional's order
     * exactly; swapping two lines here without swapping the writes shifts every later value into
     * the wrong field.
     */
    private Professional readProfessional(Parcel parcel$$3) {
        Professional professional$$2 = new Professional();
        professional$$2.experienceId = parcel$$3.readString();
        // The boolean is stored as an int, so 1 becomes true and any other value becomes false.
        professional$$2.livedInAngola = parcel$$3.readInt() == 1;
        professional$$2.salaryRangeId = parcel$$3.readString();
        professional$$2.jobTypeId = parcel$$3.readString();
        return professional$$2;
    }

    private void writeProfessional(Professional professional$$1, Parcel parcel$$1, int flags) {
        parcel$$1.writeString(professional$$1.experienceId);
        parcel$$1.writeInt(professional$$1.livedInAngola ? 1 : 0);
        parcel$$1.writeString(professional$$1.salaryRangeId);
        parcel$$1.writeString(professional$$1.jobTypeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Professional getParcel() {
        return professional$$0;
    }

    public static final class Creator$$9 implements android.os.Parcelable.Creator<Professional$$Parcelable> {

        @Override
        public Professional$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Professional$$Parcelable(parcel$$2);
        }

        @Override
        public Professional$$Parcelable[] newArray(int size) {
            return new Professional$$Parcelable[size];
        }
    }

}
