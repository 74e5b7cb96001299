/*
 * Wraps a JobLinks so it can travel in an Android Parcel. writeToParcel writes a presence flag and
 * then five strings, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order. getParcel returns the wrapped object, which is null when the flag was -1.
 */
package com.obsalia.obsalia.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class JobLinks$$Parcelable implements Parcelable, ParcelWrapper<JobLinks> {

    private JobLinks jobLinks;

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final JobLinks$$Parcelable.Creator$$4 CREATOR = new JobLinks$$Parcelable.Creator$$4();

    @SuppressWarnings("unchecked")
    public JobLinks$$Parcelable(Parcel parcel$$0) {
        // A flag of -1 marks a null JobLinks; any other value means the five strings follow.
        jobLinks = parcel$$0.readInt() == -1 ? null : readJobLinks(parcel$$0);
    }

    public JobLinks$$Parcelable(JobLinks jobLinks) {
        this.jobLinks = jobLinks;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (jobLinks == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writeJobLinks(jobLinks, parcel$$0, flags);
        }
    }

    /**
     * Reads must match writeJobLinks field for field: next, apply, web, self, withdraw. Reordering
     * only one side would swap values between fields.
     */
    private JobLinks readJobLinks(Parcel parcel$$0) {
        JobLinks jobLinks;
        jobLinks = new JobLinks();
        jobLinks.next = parcel$$0.readString();
        jobLinks.apply = parcel$$0.readString();
        jobLinks.web = parcel$$0.readString();
        jobLinks.self = parcel$$0.readString();
        jobLinks.withdraw = parcel$$0.readString();
        return jobLinks;
    }

    private void writeJobLinks(JobLinks jobLinks, Parcel parcel$$0, int flags) {
        parcel$$0.writeString(jobLinks.next);
        parcel$$0.writeString(jobLinks.apply);
        parcel$$0.writeString(jobLinks.web);
        parcel$$0.writeString(jobLinks.self);
        parcel$$0.writeString(jobLinks.withdraw);
    }

    @Override
    public int describeContents() {
        // A value of 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public JobLinks getParcel() {
        return jobLinks;
    }

    public static final class Creator$$4 implements Parcelable.Creator<JobLinks$$Parcelable> {
        @SuppressWarnings("unchecked")
        @Override
        public JobLinks$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new JobLinks$$Parcelable(parcel$$0);
        }

        @Override
        public JobLinks$$Parcelable[] newArray(int size) {
            return new JobLinks$$Parcelable[size];
        }
    }
}
