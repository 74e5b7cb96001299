/*
 * Wraps a CandidateLanguage so Android can pass it through a Parcel: a leading int says whether a
 * value follows, then its three string fields are written. Writing runs writeToParcel and then the
 * private write helper. Reading runs CREATOR.createFromParcel, then the Parcel constructor, then
 * the private read helper, and getParcel hands back the rebuilt object. The read helper must
 * consume the fields in exactly the order the write helper emits them.
 */
package com.obsalia.obsalia.network.response.profile.lanugage;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CandidateLanguage$$Parcelable
    implements Parcelable, ParcelWrapper<com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage> {

  /**
   * Android looks up this public static field by the name CREATOR to rebuild the wrapper when
   * unmarshalling.
   */
  public static final Creator$$12 CREATOR = new Creator$$12();

  private com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage candidateLanguage$$0;

  public CandidateLanguage$$Parcelable(Parcel parcel$$4) {
    // -1 marks a null value written by writeToParcel
    if (parcel$$4.readInt() == -1) {
      candidateLanguage$$0 = null;
    } else {
      // Any flag other than -1, normally the 1 from writeToParcel, means field data follows.
      candidateLanguage$$0 = readcom$obsalia$obsalia$network$response$profile$lanugage$CandidateLanguage(parcel$$4);
    }
  }

  public CandidateLanguage$$Parcelable(
      com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage candidateLanguage$$2) {
    candidateLanguage$$0 = candidateLanguage$$2;
  }

  @Override public void writeToParcel(Parcel parcel$$0, int flags) {
    if (candidateLanguage$$0 == null) {
      parcel$$0.writeInt(-1);
    } else {
      parcel$$0.writeInt(1);
      writecom$obsalia$obsalia$network$response$profile$lanugage$CandidateLanguage(candidateLanguage$$0, parcel$$0, flags);
    }
  }

  /**
   * The order is languageId, id, languageLevelId. Parcel strings carry no names and are read back
   * by position, so reordering these lines without matching the read helper would put values into
   * the wrong fields.
   */
  private void writecom$obsalia$obsalia$network$response$profile$lanugage$CandidateLanguage(com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage candidateLanguage$$1, Parcel parcel$$1, int flags) {
    parcel$$1.writeString(candidateLanguage$$1.languageId);
    parcel$$1.writeString(candidateLanguage$$1.id);
    parcel$$1.writeString(candidateLanguage$$1.languageLevelId);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage getParcel() {
    return candidateLanguage$$0;
  }

  public static final class Creator$$12 implements Parcelable.Creator<CandidateLanguage$$Parcelable> {
    @Override
    public CandidateLanguage$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new CandidateLanguage$$Parcelable(parcel$$2);
    }

    @Override
    public CandidateLanguage$$Parcelable[] newArray(int size) {
      return new CandidateLanguage$$Parcelable[size];
    }
  }

  private com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage readcom$obsalia$obsalia$network$response$profile$lanugage$CandidateLanguage(Parcel parcel$$3) {
    com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage candidateLanguage$$3 = new com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage();
    candidateLanguage$$3.languageId = parcel$$3.readString();
    candidateLanguage$$3.id = parcel$$3.readString();
    candidateLanguage$$3.languageLevelId = parcel$$3.readString();
    return candidateLanguage$$3;
  }
}
