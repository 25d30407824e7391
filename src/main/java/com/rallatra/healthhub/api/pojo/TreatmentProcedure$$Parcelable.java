/*
 * Moves a TreatmentProcedure through an Android Parcel by wrapping it. writeToParcel passes the
 * wrapped object to the static write, and CREATOR passes an incoming parcel to the static read,
 * each with a fresh IdentityCollection. Both methods must walk the same sequence, an identity int
 * and then name, because a Parcel is a flat stream read back in write order.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TreatmentProcedure$$Parcelable
    implements Parcelable, ParcelWrapper<com.rallatra.healthhub.api.pojo.TreatmentProcedure>
{

    private com.rallatra.healthhub.api.pojo.TreatmentProcedure treatmentProcedure$$0;
    /**
     * Android looks up this public static field by name to rebuild the wrapper from a parcel, and
     * a new IdentityCollection is created for each call.
     */
    public final static Parcelable.Creator<TreatmentProcedure$$Parcelable> CREATOR = new Creator<TreatmentProcedure$$Parcelable>() {


        public TreatmentProcedure$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new TreatmentProcedure$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public TreatmentProcedure$$Parcelable[] newArray(int size) {
            return new TreatmentProcedure$$Parcelable[size] ;
        }

    }
    ;

    public TreatmentProcedure$$Parcelable(com.rallatra.healthhub.api.pojo.TreatmentProcedure treatmentProcedure$$2) {
        super();
        this.treatmentProcedure$$0 = treatmentProcedure$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(treatmentProcedure$$0 , parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.rallatra.healthhub.api.pojo.TreatmentProcedure treatmentProcedure$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // getKey answers -1 for an object not yet written with this table; any other value is the
        // id it was given on an earlier write.
        int identity$$0 = identityMap$$0 .getKey(treatmentProcedure$$1);
        if (identity$$0 != (-1)) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // On a first sighting, put assigns a new id, which goes out ahead of name so read can
            // register the rebuilt object under it. If one IdentityCollection is passed to two
            // write calls for the same object, the stream holds id n and name, then n alone.
            parcel$$1 .writeInt(identityMap$$0 .put(treatmentProcedure$$1));
            parcel$$1 .writeString(treatmentProcedure$$1 .name);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.rallatra.healthhub.api.pojo.TreatmentProcedure getParcel() {
        return treatmentProcedure$$0;
    }

    public static com.rallatra.healthhub.api.pojo.TreatmentProcedure read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.rallatra.healthhub.api.pojo.TreatmentProcedure) identityMap$$1 .get(identity$$1));
            }
        } else {
            int key$$0 = identityMap$$1 .reserve();
            com.rallatra.healthhub.api.pojo.TreatmentProcedure treatmentProcedure$$3 = new com.rallatra.healthhub.api.pojo.TreatmentProcedure();
            identityMap$$1 .put(key$$0, treatmentProcedure$$3);
            treatmentProcedure$$3 .name = parcel$$2 .readString();
            com.rallatra.healthhub.api.pojo.TreatmentProcedure treatmentProcedure$$2 = treatmentProcedure$$3;
            identityMap$$1 .put(identity$$1, treatmentProcedure$$2);
            return treatmentProcedure$$2;
        }
    }

}
