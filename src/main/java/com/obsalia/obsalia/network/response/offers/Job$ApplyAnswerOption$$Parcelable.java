/*
 * Moves a single ApplyAnswerOption through an Android Parcel, using the same layout that the Job
 * wrapper uses for each answer option. writeToParcel writes 1 or -1 for presence followed by the
 * id and the text. The reading constructor, reached through CREATOR, reverses those steps in the
 * same order.
 */
package com.obsalia.obsalia.network.response.offers;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Job$ApplyAnswerOption$$Parcelable implements Parcelable, ParcelWrapper<com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption> {

    private com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption answerOption$$0;

    public static final Creator$$8 CREATOR = new Creator$$8();

    public Job$ApplyAnswerOption$$Parcelable(Parcel parcel$$3) {
        // A -1 marker restores a null option, and any other marker means that an id and a text
        // follow.
        this.answerOption$$0 = parcel$$3.readInt() == -1 ? null : readApplyAnswerOption(parcel$$3);
    }

    public Job$ApplyAnswerOption$$Parcelable(com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption answerOption$$2) {
        // Keeps the given reference, so the option's state at write time is what ends up in the
        // parcel.
        this.answerOption$$0 = answerOption$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (answerOption$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writeApplyAnswerOption(answerOption$$0, parcel$$0, flags);
        }
    }

    /**
     * Reads the id as a long before the text, matching writeApplyAnswerOption; swapping the two
     * would misread both values.
     */
    private com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption readApplyAnswerOption(Parcel parcel$$1) {
        com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption answerOption$ApplyAnswerOption$$1 = new com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption();
        answerOption$ApplyAnswerOption$$1.id = parcel$$1.readLong();
        answerOption$ApplyAnswerOption$$1.text = parcel$$1.readString();
        return answerOption$ApplyAnswerOption$$1;
    }

    private void writeApplyAnswerOption(com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption answerOption$ApplyAnswerOption$$2, Parcel parcel$$2, int flags$$0) {
        parcel$$2.writeLong(answerOption$ApplyAnswerOption$$2.id);
        parcel$$2.writeString(answerOption$ApplyAnswerOption$$2.text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption getParcel() {
        return answerOption$$0;
    }

    /**
     * Android uses createFromParcel to rebuild a wrapper through the reading constructor, and
     * newArray to size arrays of wrappers.
     */
    public static final class Creator$$8 implements Parcelable.Creator<Job$ApplyAnswerOption$$Parcelable> {
        @Override
        public com.obsalia.obsalia.network.response.offers.Job$ApplyAnswerOption$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new com.obsalia.obsalia.network.response.offers.Job$ApplyAnswerOption$$Parcelable(parcel$$3);
        }

        @Override
        public com.obsalia.obsalia.network.response.offers.Job$ApplyAnswerOption$$Parcelable[] newArray(int size) {
            return new Job$ApplyAnswerOption$$Parcelable[size];
        }
    }
}
