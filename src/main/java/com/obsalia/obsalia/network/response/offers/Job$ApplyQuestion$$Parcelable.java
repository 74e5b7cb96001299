/*
 * Moves a single ApplyQuestion, together with its answer options, through an Android Parcel.
 * writeToParcel writes a presence marker, then the answer-option array, then the id, text and
 * required flag. The reading constructor, reached through CREATOR, reads them in that same order.
 * The layout is identical to the one the Job wrapper uses for each question, so the readers and
 * writers here must stay in step with that wrapper's question methods.
 */
package com.obsalia.obsalia.network.response.offers;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Job$ApplyQuestion$$Parcelable implements Parcelable, ParcelWrapper<com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion> {

    /**
     * The wrapped question; when it is null, only the marker -1 is written.
     */
    private com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion question$$0;

    public static final Creator$$7 CREATOR = new Creator$$7();

    public Job$ApplyQuestion$$Parcelable(Parcel parcel$$3) {
        // Consumes the marker first: -1 yields null, and otherwise readApplyQuestion parses the
        // fields that follow.
        this.question$$0 = parcel$$3.readInt() == -1 ? null : readApplyQuestion(parcel$$3);
    }

    public Job$ApplyQuestion$$Parcelable(com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion question$$2) {
        // Stores the reference as passed, so the question's state at write time is what gets
        // written.
        this.question$$0 = question$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (question$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writeApplyQuestion(question$$0, parcel$$0, flags);
        }
    }

    /**
     * Creates an empty question and fills it in the order that writeApplyQuestion used: options,
     * id, text, required.
     */
    private com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion readApplyQuestion(Parcel parcel$$1) {
        com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion question$ApplyQuestion$$1 = new com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion();
        int int$$0 = parcel$$1.readInt();
        com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption[] answerOption$ApplyAnswerOption$$0 = null;
        // A negative length means the writer saw a null array, so answer_options stays null; a
        // length of 0 gives an empty array.
        if (int$$0 < 0) {
            answerOption$ApplyAnswerOption$$0 = null;
        } else {
            answerOption$ApplyAnswerOption$$0 = new com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption[int$$0];
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                // Every option slot starts with its own marker, so the array {option, null} is
                // read back as 2, then 1 with an id and text, then -1.
                answerOption$ApplyAnswerOption$$0[int$$1] = parcel$$1.readInt() == -1 ? null : readApplyAnswerOption(parcel$$1);
            }
        }
        question$ApplyQuestion$$1.answer_options = answerOption$ApplyAnswerOption$$0;
        question$ApplyQuestion$$1.id = parcel$$1.readLong();
        question$ApplyQuestion$$1.text = parcel$$1.readString();
        // required travels as an int, and only 1 maps back to true.
        question$ApplyQuestion$$1.required = parcel$$1.readInt() == 1;
        return question$ApplyQuestion$$1;
    }

    private com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption readApplyAnswerOption(Parcel parcel$$2) {
        com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption answerOption$ApplyAnswerOption$$1 = new com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption();
        answerOption$ApplyAnswerOption$$1.id = parcel$$2.readLong();
        answerOption$ApplyAnswerOption$$1.text = parcel$$2.readString();
        return answerOption$ApplyAnswerOption$$1;
    }

    /**
     * The layout written here is the same one used for nested questions inside a Job, so changing
     * it means changing both wrappers' readers.
     */
    private void writeApplyQuestion(com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion question$ApplyQuestion$$2, Parcel parcel$$3, int flags$$0) {
        if (question$ApplyQuestion$$2.answer_options == null) {
            parcel$$3.writeInt(-1);
        } else {
            // Writes the option count before the elements so that the reader can allocate the
            // array before it reads them.
            parcel$$3.writeInt(question$ApplyQuestion$$2.answer_options.length);
            for (com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption answerOption$ApplyAnswerOption$$2 : question$ApplyQuestion$$2.answer_options) {
                if (answerOption$ApplyAnswerOption$$2 == null) {
                    parcel$$3.writeInt(-1);
                } else {
                    parcel$$3.writeInt(1);
                    writeApplyAnswerOption(answerOption$ApplyAnswerOption$$2, parcel$$3, flags$$0);
                }
            }
        }
        parcel$$3.writeLong(question$ApplyQuestion$$2.id);
        parcel$$3.writeString(question$ApplyQuestion$$2.text);
        // A boolean is written as 1 for true and 0 for false.
        parcel$$3.writeInt(question$ApplyQuestion$$2.required ? 1 : 0);
    }

    private void writeApplyAnswerOption(com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption answerOption$ApplyAnswerOption$$3, Parcel parcel$$4, int flags$$1) {
        parcel$$4.writeLong(answerOption$ApplyAnswerOption$$3.id);
        parcel$$4.writeString(answerOption$ApplyAnswerOption$$3.text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion getParcel() {
        return question$$0;
    }

    /**
     * Android calls createFromParcel to rebuild the wrapper from the stream and newArray to create
     * typed arrays.
     */
    public static final class Creator$$7 implements Parcelable.Creator<Job$ApplyQuestion$$Parcelable> {
        @Override
        public com.obsalia.obsalia.network.response.offers.Job$ApplyQuestion$$Parcelable createFromParcel(Parcel parcel$$5) {
            return new com.obsalia.obsalia.network.response.offers.Job$ApplyQuestion$$Parcelable(parcel$$5);
        }

        @Override
        public com.obsalia.obsalia.network.response.offers.Job$ApplyQuestion$$Parcelable[] newArray(int size) {
            return new Job$ApplyQuestion$$Parcelable[size];
        }
    }
}
