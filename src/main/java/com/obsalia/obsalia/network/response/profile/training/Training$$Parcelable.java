/*
 * Wraps a Training for passing through an Android Parcel. A leading -1 or 1 flags null, and then
 * four strings and a serialized start date follow. writeToParcel feeds the private write helper.
 * CREATOR, the Parcel constructor and the read helper rebuild a fresh Training, which getParcel
 * returns. Both helpers must walk the fields in the same order.
 */
package com.obsalia.obsalia.network.response.profile.training;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class Training$$Parcelable
    implements Parcelable, ParcelWrapper<com.obsalia.obsalia.network.response.profile.training.Training> {

  /**
   * CREATOR is the public static name Android reads when unmarshalling.
   */
  public static final Creator$$15 CREATOR = new Creator$$15();

  private com.obsalia.obsalia.network.response.profile.training.Training training$$0;

  public Training$$Parcelable(Parcel parcel$$4) {
    // -1 marks a null value written by writeToParcel
    if (parcel$$4.readInt() == -1) {
      training$$0 = null;
    } else {
      training$$0 = readcom$obsalia$obsalia$network$response$profile$training$Training(parcel$$4);
    }
  }

  public Training$$Parcelable(
      com.obsalia.obsalia.network.response.profile.training.Training training$$2) {
    training$$0 = training$$2;
  }

  @Override public void writeToParcel(Parcel parcel$$0, int flags) {
    if (training$$0 == null) {
      parcel$$0.writeInt(-1);
    } else {
      parcel$$0.writeInt(1);
      writecom$obsalia$obsalia$network$response$profile$training$Training(training$$0, parcel$$0, flags);
    }
  }

  /**
   * The order is name, description, id, countryId, startDate. The read helper must mirror it,
   * since values are read back by position only.
   */
  private void writecom$obsalia$obsalia$network$response$profile$training$Training(com.obsalia.obsalia.network.response.profile.training.Training training$$1, Parcel parcel$$1, int flags) {
    parcel$$1.writeString(training$$1.name);
    parcel$$1.writeString(training$$1.description);
    parcel$$1.writeString(training$$1.id);
    parcel$$1.writeString(training$$1.countryId);
    // Date is Serializable, so it goes through Java serialization; a null date is written as null
    // and reads back as null.
    parcel$$1.writeSerializable(training$$1.startDate);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public com.obsalia.obsalia.network.response.profile.training.Training getParcel() {
    return training$$0;
  }

  public static final class Creator$$15 implements Parcelable.Creator<Training$$Parcelable> {
    @Override
    public Training$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new Training$$Parcelable(parcel$$2);
    }

    @Override
    public Training$$Parcelable[] newArray(int size) {
      return new Training$$Parcelable[size];
    }
  }

  private com.obsalia.obsalia.network.response.profile.training.Training readcom$obsalia$obsalia$network$response$profile$training$Training(Parcel parcel$$3) {
    com.obsalia.obsalia.network.response.profile.training.Training training$$3 = new com.obsalia.obsalia.network.response.profile.training.Training();
    training$$3.name = parcel$$3.readString();
    training$$3.description = parcel$$3.readString();
    training$$3.id = parcel$$3.readString();
    training$$3.countryId = parcel$$3.readString();
    // The cast holds because the write helper puts the start date last.
    training$$3.startDate = (Date)parcel$$3.readSerializable();
    return training$$3;
  }
}
