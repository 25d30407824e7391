/*
 * Writes a DashboardField into an Android Parcel and rebuilds it from one, using a Parceler
 * IdentityCollection so that an instance met more than once goes out in full only the first time
 * and later as its integer key. writeToParcel and CREATOR each start a fresh IdentityCollection.
 * The static write and read take one from the caller, so an enclosing write or read can share a
 * single map across nested objects. read must take values in exactly the order write puts them:
 * key, entryType, unit, isEvenRow, entryDesc, created, alarm, enteryVal, enteryFile.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DashboardField$$Parcelable implements Parcelable, ParcelWrapper<com.rallatra.healthhub.api.pojo.DashboardField> {

    private com.rallatra.healthhub.api.pojo.DashboardField dashboardField$$2;

    /**
     * Android calls this to recreate the wrapper. Each createFromParcel decodes with an empty
     * identity map, so no keys carry over between parcels.
     */
    public static final Parcelable.Creator<com.rallatra.healthhub.api.pojo.DashboardField$$Parcelable> CREATOR = new Parcelable.Creator<com.rallatra.healthhub.api.pojo.DashboardField$$Parcelable>() {

        public com.rallatra.healthhub.api.pojo.DashboardField$$Parcelable createFromParcel(Parcel parcel) {
            return new com.rallatra.healthhub.api.pojo.DashboardField$$Parcelable(com.rallatra.healthhub.api.pojo.DashboardField$$Parcelable.read(parcel, new IdentityCollection()));
        }


        public com.rallatra.healthhub.api.pojo.DashboardField$$Parcelable[] newArray(int size) {
            return new com.rallatra.healthhub.api.pojo.DashboardField$$Parcelable[size];
        }

    };

    public DashboardField$$Parcelable(com.rallatra.healthhub.api.pojo.DashboardField dashboardField$$2) {
        this.dashboardField$$2 = dashboardField$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection means the top-level object always gets a new key and its
        // fields are written out in full.
        write(dashboardField$$2, parcel, flags, new IdentityCollection());
    }

    public static void write(com.rallatra.healthhub.api.pojo.DashboardField dashboardField$$2, Parcel parcel$$3, int flags, IdentityCollection identityMap$$4) {
        // The code treats -1 as "not yet written". Any other value means the same instance already
        // went into this parcel.
        int identity$$5 = identityMap$$4.getKey(dashboardField$$2);

        if (identity$$5 != -1) {
            // A repeated instance is sent as its key alone, so two references to one object cost
            // one extra int and come back as the same object.
            parcel$$3.writeInt(identity$$5);
        } else {
            // put records the instance and returns its new key, which is written before the fields
            // so that read sees the key first.
            parcel$$3.writeInt(identityMap$$4.put((dashboardField$$2)));
            parcel$$3.writeString(dashboardField$$2.entryType);
            parcel$$3.writeString(dashboardField$$2.unit);
            // The boolean goes out as an int: 1 for true, 0 for false. read treats only 1 as true.
            parcel$$3.writeInt(dashboardField$$2.isEvenRow ? 1 : 0);
            parcel$$3.writeString(dashboardField$$2.entryDesc);
            parcel$$3.writeString(dashboardField$$2.created);
            parcel$$3.writeString(dashboardField$$2.alarm);
            parcel$$3.writeString(dashboardField$$2.enteryVal);
            parcel$$3.writeString(dashboardField$$2.enteryFile);
        }
    }

    public int describeContents() {
        return 0;
    }

    public com.rallatra.healthhub.api.pojo.DashboardField getParcel() {
        return dashboardField$$2;
    }

    public static com.rallatra.healthhub.api.pojo.DashboardField read(Parcel parcel$$6, IdentityCollection identityMap$$7) {
        // The first int is always the identity key, whether the object was written in full or only
        // referenced.
        int identity$$8 = parcel$$6.readInt();
        if (identityMap$$7.containsKey(identity$$8)) {
            // A key that is known but only reserved has no finished instance behind it, so
            // decoding stops with ParcelerRuntimeException rather than return it.
            if (identityMap$$7.isReserved(identity$$8)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (com.rallatra.healthhub.api.pojo.DashboardField) identityMap$$7.get(identity$$8);
        } else {
            // A slot is reserved and filled with the empty instance before any field is read.
            int reservation$$9 = identityMap$$7.reserve();
            com.rallatra.healthhub.api.pojo.DashboardField dashboardField$$1 = new com.rallatra.healthhub.api.pojo.DashboardField();
            identityMap$$7.put(reservation$$9, dashboardField$$1);

            dashboardField$$1.entryType = parcel$$6.readString();
            dashboardField$$1.unit = parcel$$6.readString();
            dashboardField$$1.isEvenRow = parcel$$6.readInt() == 1;
            dashboardField$$1.entryDesc = parcel$$6.readString();
            dashboardField$$1.created = parcel$$6.readString();
            dashboardField$$1.alarm = parcel$$6.readString();
            dashboardField$$1.enteryVal = parcel$$6.readString();
            dashboardField$$1.enteryFile = parcel$$6.readString();
            // Registering the finished object under the parcel's key lets a later reference with
            // that key return this same instance without reading any fields.
            identityMap$$7.put(identity$$8, dashboardField$$1);
            return dashboardField$$1;
        }
    }

}
