/*
 * Wraps a TreatmentMedication for an Android Parcel, as Treatment$$Parcelable does, and is also
 * called by that class's medication converter. Each top-level write or read starts a new
 * IdentityCollection, so repeated instances are written once only within a single pass. The three
 * strings travel in the order dose, medicineName, frequency, and that order must be the same in
 * write and read.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TreatmentMedication$$Parcelable
        implements Parcelable, ParcelWrapper<TreatmentMedication>
{

    private TreatmentMedication treatmentMedication$$0;

    /**
     * createFromParcel rebuilds the wrapper from the parcel; newArray only allocates a null-filled
     * array.
     */
    public static final Creator<TreatmentMedication$$Parcelable> CREATOR = new Creator<TreatmentMedication$$Parcelable>() {
        public TreatmentMedication$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new TreatmentMedication$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        public TreatmentMedication$$Parcelable[] newArray(int size) {
            return new TreatmentMedication$$Parcelable[size];
        }

    };

    public TreatmentMedication$$Parcelable(TreatmentMedication treatmentMedication$$2) {
        treatmentMedication$$0 = treatmentMedication$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(treatmentMedication$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(TreatmentMedication treatmentMedication$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$1) {
        // A result other than -1 means the same instance was already written in this pass, so only
        // its key is written as a back-reference.
        int nextKey$$0 = identityCollection$$1.getKey(treatmentMedication$$1);
        if (nextKey$$0 != -1) {
            parcel$$1.writeInt(nextKey$$0);
        } else {
            // The key returned by put goes out first, followed by dose, medicineName and
            // frequency. Changing this order without changing read would put each string in the
            // wrong field.
            parcel$$1.writeInt(identityCollection$$1.put(treatmentMedication$$1));
            parcel$$1.writeString(treatmentMedication$$1.dose);
            parcel$$1.writeString(treatmentMedication$$1.medicineName);
            parcel$$1.writeString(treatmentMedication$$1.frequency);
        }
    }

    public int describeContents() {
        return 0;
    }

    public TreatmentMedication getParcel() {
        return treatmentMedication$$0;
    }

    public static TreatmentMedication read(Parcel parcel$$3, IdentityCollection identityCollection$$3) {
        int key$$0 = parcel$$3.readInt();
        if (identityCollection$$3.containsKey(key$$0)) {
            // A reserved key means this instance is still being built, so a reference back to it
            // cannot be resolved and reading stops.
            if (identityCollection$$3.isReserved(key$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A key seen before returns the instance already built, so shared references come back
            // as one object.
            return (TreatmentMedication) identityCollection$$3.get(key$$0);
        } else {
            // Stores the empty instance under a reserved key before reading its fields, then under
            // the parcel's key once all three strings are set.
            int key$$1 = identityCollection$$3.reserve();
            TreatmentMedication treatmentMedication$$3 = new TreatmentMedication();
            identityCollection$$3.put(key$$1, treatmentMedication$$3);
            treatmentMedication$$3.dose = parcel$$3.readString();
            treatmentMedication$$3.medicineName = parcel$$3.readString();
            treatmentMedication$$3.frequency = parcel$$3.readString();
            identityCollection$$3.put(key$$0, treatmentMedication$$3);
            return treatmentMedication$$3;
        }

    }

}
