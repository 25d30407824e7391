/*
 * Wraps an EnteredReport so it can travel through an Android Parcel. The static write and read
 * methods use a Parceler IdentityCollection to map each instance to an int key. An instance
 * already seen in one pass is written as its key alone and read back as the same object. Both
 * strings must be read in the same order they are written.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EnteredReport$$Parcelable implements Parcelable, ParcelWrapper<com.rallatra.healthhub.api.pojo.EnteredReport> {

  /**
   * This is the wrapped report; getParcel returns it unchanged.
   */
  private com.rallatra.healthhub.api.pojo.EnteredReport enteredReport$$0;

  public EnteredReport$$Parcelable(com.rallatra.healthhub.api.pojo.EnteredReport enteredReport$$2) {
    enteredReport$$0 = enteredReport$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh IdentityCollection starts each top-level write, so keys are only shared within one
    // parcel.
    write(enteredReport$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.rallatra.healthhub.api.pojo.EnteredReport enteredReport$$1, Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identity$$0) {
    // getKey returns -1 for an instance not yet recorded. Writing the same report twice in one
    // collection emits the key plus both strings the first time, and only the key the second time.
    int identity$$1 = identity$$0.getKey(enteredReport$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
      return;
    } else {
      identity$$1 = identity$$0.put(enteredReport$$1);
    }

    // The key always comes first because read consumes it before deciding whether to build a new
    // object.
    parcel$$1.writeInt(identity$$1);
    // reportsName then value; read must consume them in this same order, or the two strings come
    // back swapped.
    parcel$$1.writeString(enteredReport$$1.reportsName);
    parcel$$1.writeString(enteredReport$$1.value);
  }

  @Override
  public int describeContents() {
    // Returns 0 because the contents hold only an int and strings, with no file descriptors.
    return 0;
  }

  @Override
  public com.rallatra.healthhub.api.pojo.EnteredReport getParcel() {
    return enteredReport$$0;
  }

  /**
   * Reads the key first. A key already in the collection returns the stored instance, which keeps
   * shared references shared. Otherwise it builds a new report from the following two strings.
   */
  public static com.rallatra.healthhub.api.pojo.EnteredReport read(Parcel parcel$$2, org.parceler.IdentityCollection identity$$2) {
    com.rallatra.healthhub.api.pojo.EnteredReport enteredReport$$3;
    int identity$$3 = parcel$$2.readInt();
    if (identity$$2.containsKey(identity$$3)) {
      // A reserved key marks an instance whose read has not finished. Meeting it again means the
      // data refers back into an object still being built, so reading stops with an exception.
      if (identity$$2.isReserved(identity$$3)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.rallatra.healthhub.api.pojo.EnteredReport) identity$$2.get(identity$$3);
    }
    enteredReport$$3 = new com.rallatra.healthhub.api.pojo.EnteredReport();
    // The new instance is stored under a reservation before its fields are read, so a nested
    // lookup during the read can see it.
    int reservation$$0 = identity$$2.reserve();
    identity$$2.put(reservation$$0, enteredReport$$3);
    String reportsName$$0 = parcel$$2.readString();
    enteredReport$$3.reportsName = reportsName$$0;
    String value$$0 = parcel$$2.readString();
    enteredReport$$3.value = value$$0;
    // Storing under the key read from the parcel lets later occurrences of the same key resolve to
    // this instance.
    identity$$2.put(identity$$3, enteredReport$$3);
    return enteredReport$$3;
  }

  /**
   * Android calls createFromParcel to rebuild the wrapper. Each call starts a new
   * IdentityCollection, matching the one used by writeToParcel.
   */
  public static final Parcelable.Creator<com.rallatra.healthhub.api.pojo.EnteredReport$$Parcelable> CREATOR = new Parcelable.Creator<com.rallatra.healthhub.api.pojo.EnteredReport$$Parcelable>() {
    @Override
    public com.rallatra.healthhub.api.pojo.EnteredReport$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new com.rallatra.healthhub.api.pojo.EnteredReport$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public com.rallatra.healthhub.api.pojo.EnteredReport$$Parcelable[] newArray(int size) {
      return new com.rallatra.healthhub.api.pojo.EnteredReport$$Parcelable[size];
    }
  };
}
