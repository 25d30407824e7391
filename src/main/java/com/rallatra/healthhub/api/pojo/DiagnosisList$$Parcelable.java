/*
 * Writes a DiagnosisList into an Android Parcel and reads it back, keyed through a Parceler
 * IdentityCollection so that a repeated instance is sent as its integer key only. The parcel
 * layout is one int key followed, for a first-seen instance, by the name string. read must follow
 * that exact order. CREATOR and writeToParcel each begin with an empty identity map.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DiagnosisList$$Parcelable implements Parcelable, ParcelWrapper<com.rallatra.healthhub.api.pojo.DiagnosisList> {

    private DiagnosisList diagnosisList$$6;

    public static final Parcelable.Creator<DiagnosisList$$Parcelable> CREATOR = new Parcelable.Creator<DiagnosisList$$Parcelable>() {

        public DiagnosisList$$Parcelable createFromParcel(Parcel parcel) {
            return new DiagnosisList$$Parcelable(DiagnosisList$$Parcelable.read(parcel, new IdentityCollection()));
        }


        public DiagnosisList$$Parcelable[] newArray(int size) {
            return new DiagnosisList$$Parcelable[size];
        }

    };

    public DiagnosisList$$Parcelable(DiagnosisList diagnosisList$$6) {
        this.diagnosisList$$6 = diagnosisList$$6;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(diagnosisList$$6, parcel, flags, new IdentityCollection());
    }

    public static void write(DiagnosisList diagnosisList$$6, Parcel parcel$$7, int flags, IdentityCollection identityMap$$8) {
        // The code treats -1 as "not yet written". Any other key means this instance is already in
        // the parcel.
        int identity$$9 = identityMap$$8.getKey(diagnosisList$$6);

        if (identity$$9 != -1) {
            parcel$$7.writeInt(identity$$9);
        } else {
            // The new key is written before name so that read can register the object under it.
            parcel$$7.writeInt(identityMap$$8.put((diagnosisList$$6)));
            parcel$$7.writeString(diagnosisList$$6.name);
        }
    }

    public int describeContents() {
        return 0;
    }

    public DiagnosisList getParcel() {
        return diagnosisList$$6;
    }

    public static DiagnosisList read(Parcel parcel$$10, IdentityCollection identityMap$$11) {
        int identity$$12 = parcel$$10.readInt();
        if (identityMap$$11.containsKey(identity$$12)) {
            // A known key that is only reserved has no finished instance, so decoding stops with
            // ParcelerRuntimeException.
            if (identityMap$$11.isReserved(identity$$12)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (DiagnosisList) identityMap$$11.get(identity$$12);
        } else {
            // The empty instance is placed in a reserved slot before name is read.
            int reservation$$13 = identityMap$$11.reserve();
            DiagnosisList diagnosisList$$5 = new DiagnosisList();
            identityMap$$11.put(reservation$$13, diagnosisList$$5);

            diagnosisList$$5.name = parcel$$10.readString();
            // Registering under the parcel's key makes later references with that key return this
            // same object.
            identityMap$$11.put(identity$$12, diagnosisList$$5);
            return diagnosisList$$5;
        }
    }

}
