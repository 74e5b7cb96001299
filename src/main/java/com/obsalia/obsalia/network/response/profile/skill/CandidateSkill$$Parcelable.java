/*
 * Wraps a CandidateSkill for passing through an Android Parcel. A leading int of -1 or 1 says
 * whether a skill follows, and then skillId, certificate and id are written as strings. CREATOR
 * builds a wrapper from a Parcel through the Parcel constructor, which reads the flag and calls
 * the read helper. getParcel returns the rebuilt skill, or null when -1 was read. The read and
 * write helpers share one field order.
 */
package com.obsalia.obsalia.network.response.profile.skill;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CandidateSkill$$Parcelable
    implements Parcelable, ParcelWrapper<com.obsalia.obsalia.network.response.profile.skill.CandidateSkill> {

  /**
   * Android requires this public static CREATOR field to unmarshal the wrapper.
   */
  public static final Creator$$14 CREATOR = new Creator$$14();

  private com.obsalia.obsalia.network.response.profile.skill.CandidateSkill candidateSkill$$0;

  public CandidateSkill$$Parcelable(Parcel parcel$$4) {
    // -1 marks a null value written by writeToParcel
    if (parcel$$4.readInt() == -1) {
      candidateSkill$$0 = null;
    } else {
      candidateSkill$$0 = readcom$obsalia$obsalia$network$response$profile$skill$CandidateSkill(parcel$$4);
    }
  }

  public CandidateSkill$$Parcelable(
      com.obsalia.obsalia.network.response.profile.skill.CandidateSkill candidateSkill$$2) {
    candidateSkill$$0 = candidateSkill$$2;
  }

  @Override public void writeToParcel(Parcel parcel$$0, int flags) {
    if (candidateSkill$$0 == null) {
      parcel$$0.writeInt(-1);
    } else {
      parcel$$0.writeInt(1);
      writecom$obsalia$obsalia$network$response$profile$skill$CandidateSkill(candidateSkill$$0, parcel$$0, flags);
    }
  }

  /**
   * The field order skillId, certificate, id must match the read helper exactly, because strings
   * are read back by position and a mismatch would silently swap values.
   */
  private void writecom$obsalia$obsalia$network$response$profile$skill$CandidateSkill(com.obsalia.obsalia.network.response.profile.skill.CandidateSkill candidateSkill$$1, Parcel parcel$$1, int flags) {
    parcel$$1.writeString(candidateSkill$$1.skillId);
    parcel$$1.writeString(candidateSkill$$1.certificate);
    parcel$$1.writeString(candidateSkill$$1.id);
  }

  /**
   * 0 means the flattened data holds no file descriptors.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public com.obsalia.obsalia.network.response.profile.skill.CandidateSkill getParcel() {
    return candidateSkill$$0;
  }

  public static final class Creator$$14 implements Parcelable.Creator<CandidateSkill$$Parcelable> {
    @Override
    public CandidateSkill$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new CandidateSkill$$Parcelable(parcel$$2);
    }

    @Override
    public CandidateSkill$$Parcelable[] newArray(int size) {
      // Returns an array of the given size with every slot null.
      return new CandidateSkill$$Parcelable[size];
    }
  }

  private com.obsalia.obsalia.network.response.profile.skill.CandidateSkill readcom$obsalia$obsalia$network$response$profile$skill$CandidateSkill(Parcel parcel$$3) {
    com.obsalia.obsalia.network.response.profile.skill.CandidateSkill candidateSkill$$3 = new com.obsalia.obsalia.network.response.profile.skill.CandidateSkill();
    candidateSkill$$3.skillId = parcel$$3.readString();
    candidateSkill$$3.certificate = parcel$$3.readString();
    candidateSkill$$3.id = parcel$$3.readString();
    return candidateSkill$$3;
  }
}
