/*
 * Moves a Treatment into and out of an Android Parcel under Parceler's ParcelWrapper contract.
 * writeToParcel and CREATOR each start a fresh IdentityCollection, then call the static write and
 * read, which share a key scheme. The first time an instance is seen, its key and fields are
 * written; later sightings write only the key. The two lists go through their own converters,
 * which write and read must call in the same order.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallatra.healthhub.api.parcelerconverter.TreatmentMedicationParcelerConverter;
import com.rallatra.healthhub.api.parcelerconverter.TreatmentProcedureParcelerConverter;

import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Treatment$$Parcelable
        implements Parcelable, ParcelWrapper<Treatment> {

    private Treatment treatment$$0;

    /**
     * Android calls createFromParcel to rebuild the wrapper; newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<Treatment$$Parcelable> CREATOR = new Creator<Treatment$$Parcelable>() {
        public Treatment$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new Treatment$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        public Treatment$$Parcelable[] newArray(int size) {
            return new Treatment$$Parcelable[size];
        }
    };

    public Treatment$$Parcelable(Treatment treatment$$2) {
        treatment$$0 = treatment$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(treatment$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Treatment treatment$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$1) {
        // getKey gives -1 for an instance not yet written in this pass. Any other value means the
        // instance was already written, so only its key goes out and read returns that same
        // object.
        int nextKey$$0 = identityCollection$$1.getKey(treatment$$1);
        if (nextKey$$0 != -1) {
            parcel$$1.writeInt(nextKey$$0);
        } else {
            // Writes the key, then createdDate, medication and procedure. read consumes them in
            // exactly this order, so a field added or moved here must be matched there.
            parcel$$1.writeInt(identityCollection$$1.put(treatment$$1));
            parcel$$1.writeString(treatment$$1.createdDate);
            new TreatmentMedicationParcelerConverter().toParcel(treatment$$1.medication, parcel$$1);
            new TreatmentProcedureParcelerConverter().toParcel(treatment$$1.procedure, parcel$$1);
        }
    }

    public int describeContents() {
        return 0;
    }

    public Treatment getParcel() {
        return treatment$$0;
    }

    public static Treatment read(Parcel parcel$$3, IdentityCollection identityCollection$$3) {
        int key$$0 = parcel$$3.readInt();
        if (identityCollection$$3.containsKey(key$$0)) {
            // A reserved key marks an instance still being built, so reaching it again is a loop
            // that cannot be resolved, and reading stops.
            if (identityCollection$$3.isReserved(key$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Treatment) identityCollection$$3.get(key$$0);
        } else {
            // Reserves a key and stores the empty instance before any field is read. Once its
            // fields are filled, the instance is also stored under the key read from the parcel.
            int key$$1 = identityCollection$$3.reserve();
            Treatment treatment$$3 = new Treatment();
            identityCollection$$3.put(key$$1, treatment$$3);
            treatment$$3.createdDate = parcel$$3.readString();
            treatment$$3.medication = (List) new TreatmentMedicationParcelerConverter().fromParcel(parcel$$3);
            treatment$$3.procedure = (List) new TreatmentProcedureParcelerConverter().fromParcel(parcel$$3);
            identityCollection$$3.put(key$$0, treatment$$3);
            return treatment$$3;
        }
    }
}
