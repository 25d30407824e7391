/*
 * Wraps a PatientVisitSummaryBydate so Android can pass it inside a Parcel. writeToParcel and
 * CREATOR both hand off to the static write and read methods, each with a fresh
 * IdentityCollection. Those two methods must handle the five string fields in exactly the same
 * order, because a Parcel stores values in sequence with no field names. The IdentityCollection
 * maps integer keys to instances, so an object met a second time within one operation travels as
 * its key alone.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class PatientVisitSummaryBydate$$Parcelable
    implements Parcelable, ParcelWrapper<com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate>
{

  /**
   * The wrapped instance, set once by the constructor and returned unchanged by getParcel.
   */
  private com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate patientVisitSummaryBydate$$8;

  public PatientVisitSummaryBydate$$Parcelable(com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate patientVisitSummaryBydate$$8)
  {
    this.patientVisitSummaryBydate$$8 = patientVisitSummaryBydate$$8;
  }

  @Override
  public com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate getParcel() {
    return patientVisitSummaryBydate$$8;
  }

  @Override
  public void writeToParcel(Parcel parcel$$19, int flags) {
    write(patientVisitSummaryBydate$$8, parcel$$19, flags, new IdentityCollection());
  }

  public static final Creator<PatientVisitSummaryBydate$$Parcelable> CREATOR = new Creator<PatientVisitSummaryBydate$$Parcelable>(){


    @Override
    public PatientVisitSummaryBydate$$Parcelable createFromParcel(Parcel parcel$$16) {
      // Each unparcel starts a new IdentityCollection, so shared references are kept only within a
      // single Parcel.
      return new PatientVisitSummaryBydate$$Parcelable(read(parcel$$16, new IdentityCollection()));
    }

    @Override
    public PatientVisitSummaryBydate$$Parcelable[] newArray(int size) {
      return new PatientVisitSummaryBydate$$Parcelable[size];
    }
  };

  public static com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate read(Parcel parcel$$17, IdentityCollection identityCollection$$10) {
    int int$$4 = parcel$$17.readInt();
    com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate patientVisitSummaryBydate$$7;
    // A key that is already present means this object was read earlier in the same Parcel. If that
    // key is still only reserved, the object is still being built, and reading stops with an
    // exception.
    if(identityCollection$$10.containsKey(int$$4)) {
      if(identityCollection$$10.isReserved(int$$4)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      patientVisitSummaryBydate$$7 = (com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate) identityCollection$$10.get(int$$4);
    } else {
      int int$$5 = identityCollection$$10.reserve();
      // The instance is put under a newly reserved key before its fields are read. After the five
      // strings are read, it is also put under the key taken from the Parcel, so later references
      // to that key return this same object.
      patientVisitSummaryBydate$$7 = new com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate();
      identityCollection$$10.put(int$$5, patientVisitSummaryBydate$$7);
      patientVisitSummaryBydate$$7.doctorName = parcel$$17.readString();
      patientVisitSummaryBydate$$7.patientId = parcel$$17.readString();
      patientVisitSummaryBydate$$7.doctorId = parcel$$17.readString();
      patientVisitSummaryBydate$$7.profilePic = parcel$$17.readString();
      patientVisitSummaryBydate$$7.visitSummaryDate = parcel$$17.readString();
      identityCollection$$10.put(int$$4, patientVisitSummaryBydate$$7);
    }
    return patientVisitSummaryBydate$$7;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static void write(com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate patientVisitSummaryBydate$$9, Parcel parcel$$18, int flags$$2, IdentityCollection identityCollection$$9) {
    // getKey gives -1 for an object not yet written; otherwise only the key is written. For
    // example, a second write of an object stored under key 3 emits just 3.
    int int$$6 = identityCollection$$9.getKey(patientVisitSummaryBydate$$9);
    if(int$$6 != -1) {
      parcel$$18 .writeInt(int$$6);
    } else {
      parcel$$18 .writeInt(identityCollection$$9.put(patientVisitSummaryBydate$$9));
      parcel$$18 .writeString(patientVisitSummaryBydate$$9.doctorName);
      parcel$$18 .writeString(patientVisitSummaryBydate$$9.patientId);
      parcel$$18 .writeString(patientVisitSummaryBydate$$9.doctorId);
      parcel$$18 .writeString(patientVisitSummaryBydate$$9.profilePic);
      parcel$$18 .writeString(patientVisitSummaryBydate$$9.visitSummaryDate);
    }
  }
}
