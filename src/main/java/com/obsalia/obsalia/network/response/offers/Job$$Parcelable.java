/*
 * Moves a Job, its application questions, their answer options and its links through an Android
 * Parcel. writeToParcel writes a presence marker and then, through writeJob and the nested
 * writers, every field. The Parcel constructor is reached through CREATOR and reads the fields
 * back with readJob and the nested readers. A Parcel carries no field names, so the read methods
 * and the write methods must handle fields in the same order. Null objects and null arrays are
 * written as -1. A non-null array is written as its length followed by its elements. Each object
 * element in an array has its own 1 or -1 marker.
 */
package com.obsalia.obsalia.network.response.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsalia.obsalia.network.response.JobLinks;

import java.util.Date;

import org.parceler.ParcelWrapper;

/**
 * Implements ParcelWrapper as well as Parcelable, so code that receives the wrapper can take the
 * Job back out through getParcel.
 */
public class Job$$Parcelable implements Parcelable, ParcelWrapper<com.obsalia.obsalia.network.response.offers.Job> {

    /**
     * The wrapped Job, which may be null; a null Job is written as the single marker -1 and
     * nothing else.
     */
    private com.obsalia.obsalia.network.response.offers.Job job$$0;

    /**
     * Android finds this public static field by name when it rebuilds the wrapper from a Parcel.
     */
    public static final Creator$$6 CREATOR = new Creator$$6();

    public Job$$Parcelable(Parcel parcel$$3) {
        // Reads the marker that writeToParcel wrote first: -1 gives a null Job, and any other
        // value (1 in practice) means that the Job's fields follow.
        this.job$$0 = parcel$$3.readInt() == -1 ? null : readJob(parcel$$3);
    }

    public Job$$Parcelable(com.obsalia.obsalia.network.response.offers.Job job$$2) {
        // The reference is stored as given, so changes made to the Job before writeToParcel runs
        // are included in what is written.
        this.job$$0 = job$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // The null check must agree with the Parcel constructor, which reads exactly one int
        // before it decides whether to call readJob.
        if (job$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writeJob(job$$0, parcel$$0, flags);
        }
    }

    /**
     * Builds a Job with its no-argument constructor and assigns the fields in the exact sequence
     * that writeJob writes them. A read out of place shifts every later value, for example a
     * string taken as an array length.
     */
    private com.obsalia.obsalia.network.response.offers.Job readJob(Parcel parcel$$1) {
        com.obsalia.obsalia.network.response.offers.Job job$$1 = new com.obsalia.obsalia.network.response.offers.Job();
        job$$1.requiredEducation = parcel$$1.readString();
        job$$1.salaryRange = parcel$$1.readString();
        job$$1.country = parcel$$1.readString();
        // The length prefix decides the shape: a negative value (the writer uses -1) restores
        // null, 0 gives an empty array, and 2 reads the next two strings.
        int int$$0 = parcel$$1.readInt();
        String[] string$$0 = null;
        if (int$$0 < 0) {
            string$$0 = null;
        } else {
            string$$0 = new String[int$$0];
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                string$$0[int$$1] = parcel$$1.readString();
            }
        }
        job$$1.requiredLanguages = string$$0;
        int int$$2 = parcel$$1.readInt();
        String[] string$$1 = null;
        if (int$$2 < 0) {
            string$$1 = null;
        } else {
            string$$1 = new String[int$$2];
            for (int int$$3 = 0; int$$3 < int$$2; int$$3++) {
                string$$1[int$$3] = parcel$$1.readString();
            }
        }
        job$$1.requiredSpecializations = string$$1;
        job$$1.city = parcel$$1.readString();
        job$$1.companyDescription = parcel$$1.readString();
        int int$$4 = parcel$$1.readInt();
        String[] string$$2 = null;
        if (int$$4 < 0) {
            string$$2 = null;
        } else {
            string$$2 = new String[int$$4];
            for (int int$$5 = 0; int$$5 < int$$4; int$$5++) {
                string$$2[int$$5] = parcel$$1.readString();
            }
        }
        job$$1.requiredNationalities = string$$2;
        job$$1.expires_on = parcel$$1.readString();
        // Each question is preceded by its own marker, so a null entry keeps its place in the
        // array: a length of 3 followed by markers 1, -1, 1 gives two questions with a null
        // between them.
        int int$$6 = parcel$$1.readInt();
        com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion[] question$ApplyQuestion$$0 = null;
        if (int$$6 < 0) {
            question$ApplyQuestion$$0 = null;
        } else {
            question$ApplyQuestion$$0 = new com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion[int$$6];
            for (int int$$7 = 0; int$$7 < int$$6; int$$7++) {
                question$ApplyQuestion$$0[int$$7] = parcel$$1.readInt() == -1 ? null : readApplyQuestion(parcel$$1);
            }
        }
        job$$1.questions = question$ApplyQuestion$$0;
        job$$1.description = parcel$$1.readString();
        job$$1.industry = parcel$$1.readString();
        job$$1.title = parcel$$1.readString();
        job$$1.prerequisites = parcel$$1.readString();
        // Written with writeSerializable, so it is read back with readSerializable and cast to
        // Date; changing either side alone breaks the stream.
        job$$1.createdAt = (Date) parcel$$1.readSerializable();
        job$$1.vacancies = parcel$$1.readString();
        job$$1.requiredExperience = parcel$$1.readString();
        job$$1.province = parcel$$1.readString();
        job$$1.company = parcel$$1.readString();
        // The links object is optional: -1 leaves links null, and otherwise its five strings
        // follow.
        job$$1.links = parcel$$1.readInt() == -1 ? null : readJobLinks(parcel$$1);
        int int$$8 = parcel$$1.readInt();
        String[] string$$3 = null;
        if (int$$8 < 0) {
            string$$3 = null;
        } else {
            string$$3 = new String[int$$8];
            for (int int$$9 = 0; int$$9 < int$$8; int$$9++) {
                string$$3[int$$9] = parcel$$1.readString();
            }
        }
        job$$1.requiredSkills = string$$3;
        job$$1.jobType = parcel$$1.readString();
        // jobType is the last value that writeJob writes, so the parcel position now sits just
        // after this Job's data.
        return job$$1;
    }

    /**
     * Mirrors writeApplyQuestion. It reads the answer-option array, each element with its own
     * marker, then the id as a long, the text, and the required flag.
     */
    private com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion readApplyQuestion(Parcel parcel$$2) {
        com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion question$ApplyQuestion$$1 = new com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion();
        int int$$11 = parcel$$2.readInt();
        com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption[] answerOption$ApplyAnswerOption$$0 = null;
        if (int$$11 < 0) {
            answerOption$ApplyAnswerOption$$0 = null;
        } else {
            answerOption$ApplyAnswerOption$$0 = new com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption[int$$11];
            for (int int$$12 = 0; int$$12 < int$$11; int$$12++) {
                answerOption$ApplyAnswerOption$$0[int$$12] = parcel$$2.readInt() == -1 ? null : readApplyAnswerOption(parcel$$2);
            }
        }
        question$ApplyQuestion$$1.answer_options = answerOption$ApplyAnswerOption$$0;
        question$ApplyQuestion$$1.id = parcel$$2.readLong();
        question$ApplyQuestion$$1.text = parcel$$2.readString();
        // The flag is stored as an int; only 1 reads as true, and any other value, including a
        // corrupt one, gives false.
        question$ApplyQuestion$$1.required = parcel$$2.readInt() == 1;
        return question$ApplyQuestion$$1;
    }

    /**
     * An answer option is just its id as a long followed by its text, the same pair that
     * writeApplyAnswerOption writes.
     */
    private com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption readApplyAnswerOption(Parcel parcel$$3) {
        com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption answerOption$ApplyAnswerOption$$1 = new com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption();
        answerOption$ApplyAnswerOption$$1.id = parcel$$3.readLong();
        answerOption$ApplyAnswerOption$$1.text = parcel$$3.readString();
        return answerOption$ApplyAnswerOption$$1;
    }

    /**
     * The five link strings are read in the order next, apply, web, self, withdraw, which is the
     * order writeJobLinks writes them.
     */
    private JobLinks readJobLinks(Parcel parcel$$4) {
        JobLinks jobLinks$$0 = new JobLinks();
        jobLinks$$0.next = parcel$$4.readString();
        jobLinks$$0.apply = parcel$$4.readString();
        jobLinks$$0.web = parcel$$4.readString();
        jobLinks$$0.self = parcel$$4.readString();
        jobLinks$$0.withdraw = parcel$$4.readString();
        return jobLinks$$0;
    }

    /**
     * The order of the writes in this method defines the parcel format that readJob depends on; a
     * new Job field must be added at the same position in both methods.
     */
    private void writeJob(com.obsalia.obsalia.network.response.offers.Job job$$3, Parcel parcel$$5, int flags$$2) {
        parcel$$5.writeString(job$$3.requiredEducation);
        parcel$$5.writeString(job$$3.salaryRange);
        parcel$$5.writeString(job$$3.country);
        // A null array is written as -1, and otherwise its length is followed by each string: an
        // array holding two languages writes 2 and then the two strings.
        if (job$$3.requiredLanguages == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(job$$3.requiredLanguages.length);
            for (String string$$4 : job$$3.requiredLanguages) {
                parcel$$5.writeString(string$$4);
            }
        }
        if (job$$3.requiredSpecializations == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(job$$3.requiredSpecializations.length);
            for (String string$$5 : job$$3.requiredSpecializations) {
                parcel$$5.writeString(string$$5);
            }
        }
        parcel$$5.writeString(job$$3.city);
        parcel$$5.writeString(job$$3.companyDescription);
        if (job$$3.requiredNationalities == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(job$$3.requiredNationalities.length);
            for (String string$$6 : job$$3.requiredNationalities) {
                parcel$$5.writeString(string$$6);
            }
        }
        parcel$$5.writeString(job$$3.expires_on);
        // Null elements in questions are kept by writing -1 in their slot instead of calling
        // writeApplyQuestion.
        if (job$$3.questions == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(job$$3.questions.length);
            for (com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion question$ApplyQuestion$$2 : job$$3.questions) {
                if (question$ApplyQuestion$$2 == null) {
                    parcel$$5.writeInt(-1);
                } else {
                    parcel$$5.writeInt(1);
                    writeApplyQuestion(question$ApplyQuestion$$2, parcel$$5, flags$$2);
                }
            }
        }
        parcel$$5.writeString(job$$3.description);
        parcel$$5.writeString(job$$3.industry);
        parcel$$5.writeString(job$$3.title);
        parcel$$5.writeString(job$$3.prerequisites);
        // The Date goes through Java serialization instead of a string or a long, matching the
        // readSerializable call in readJob.
        parcel$$5.writeSerializable(job$$3.createdAt);
        parcel$$5.writeString(job$$3.vacancies);
        parcel$$5.writeString(job$$3.requiredExperience);
        parcel$$5.writeString(job$$3.province);
        parcel$$5.writeString(job$$3.company);
        // Writes 1 before the link strings so that readJob knows they are present.
        if (job$$3.links == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(1);
            writeJobLinks(job$$3.links, parcel$$5, flags$$2);
        }
        if (job$$3.requiredSkills == null) {
            parcel$$5.writeInt(-1);
        } else {
            parcel$$5.writeInt(job$$3.requiredSkills.length);
            for (String string$$7 : job$$3.requiredSkills) {
                parcel$$5.writeString(string$$7);
            }
        }
        parcel$$5.writeString(job$$3.jobType);
    }

    /**
     * Writes the answer options (length or -1, then a marker per element), then id, text and
     * required, in the order readApplyQuestion expects.
     */
    private void writeApplyQuestion(com.obsalia.obsalia.network.response.offers.Job.ApplyQuestion question$ApplyQuestion$$3, Parcel parcel$$6, int flags$$3) {
        if (question$ApplyQuestion$$3.answer_options == null) {
            parcel$$6.writeInt(-1);
        } else {
            parcel$$6.writeInt(question$ApplyQuestion$$3.answer_options.length);
            for (com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption answerOption$ApplyAnswerOption$$2 : question$ApplyQuestion$$3.answer_options) {
                if (answerOption$ApplyAnswerOption$$2 == null) {
                    parcel$$6.writeInt(-1);
                } else {
                    parcel$$6.writeInt(1);
                    writeApplyAnswerOption(answerOption$ApplyAnswerOption$$2, parcel$$6, flags$$3);
                }
            }
        }
        parcel$$6.writeLong(question$ApplyQuestion$$3.id);
        parcel$$6.writeString(question$ApplyQuestion$$3.text);
        // Encodes the boolean as 1 or 0 because it is written as an int; readApplyQuestion treats
        // only 1 as true.
        parcel$$6.writeInt(question$ApplyQuestion$$3.required ? 1 : 0);
    }

    private void writeApplyAnswerOption(com.obsalia.obsalia.network.response.offers.Job.ApplyAnswerOption answerOption$ApplyAnswerOption$$3, Parcel parcel$$7, int flags$$4) {
        parcel$$7.writeLong(answerOption$ApplyAnswerOption$$3.id);
        parcel$$7.writeString(answerOption$ApplyAnswerOption$$3.text);
    }

    private void writeJobLinks(JobLinks jobLinks$$1, Parcel parcel$$8, int flags$$5) {
        parcel$$8.writeString(jobLinks$$1.next);
        parcel$$8.writeString(jobLinks$$1.apply);
        parcel$$8.writeString(jobLinks$$1.web);
        parcel$$8.writeString(jobLinks$$1.self);
        parcel$$8.writeString(jobLinks$$1.withdraw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.obsalia.obsalia.network.response.offers.Job getParcel() {
        return job$$0;
    }

    /**
     * createFromParcel hands the Parcel to the reading constructor, and newArray lets Android
     * allocate arrays of this wrapper.
     */
    public static final class Creator$$6 implements Parcelable.Creator<Job$$Parcelable> {
        @Override
        public com.obsalia.obsalia.network.response.offers.Job$$Parcelable createFromParcel(Parcel parcel$$9) {
            return new com.obsalia.obsalia.network.response.offers.Job$$Parcelable(parcel$$9);
        }

        @Override
        public com.obsalia.obsalia.network.response.offers.Job$$Parcelable[] newArray(int size) {
            return new Job$$Parcelable[size];
        }
    }
}
