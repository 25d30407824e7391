/*
 * Writes a DiseaseDashbaord into an Android Parcel and rebuilds it, using a Parceler
 * IdentityCollection so that an instance seen twice is sent as its integer key after the first
 * time. The dashboardFields list is not written inline. It is handed to
 * DashboardFieldParcelerConverter on both the write and read sides. The layout is key, chart_flag,
 * converter output, then labelName, and read must consume it in that same order or every later
 * value shifts.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DiseaseDashbaord$$Parcelable implements Parcelable, ParcelWrapper<com.rallatra.healthhub.api.pojo.DiseaseDashbaord> {

    private com.rallatra.healthhub.api.pojo.DiseaseDashbaord diseaseDashbaord$$4;

    public static final Parcelable.Creator<com.rallatra.healthhub.api.pojo.DiseaseDashbaord$$Parcelable> CREATOR = new Parcelable.Creator<com.rallatra.healthhub.api.pojo.DiseaseDashbaord$$Parcelable>() {

        public com.rallatra.healthhub.api.pojo.DiseaseDashbaord$$Parcelable createFromParcel(Parcel parcel) {
            return new com.rallatra.healthhub.api.pojo.DiseaseDashbaord$$Parcelable(com.rallatra.healthhub.api.pojo.DiseaseDashbaord$$Parcelable.read(parcel, new IdentityCollection()));
        }


        public com.rallatra.healthhub.api.pojo.DiseaseDashbaord$$Parcelable[] newArray(int size) {
            return new com.rallatra.healthhub.api.pojo.DiseaseDashbaord$$Parcelable[size];
        }

    };

    public DiseaseDashbaord$$Parcelable(com.rallatra.healthhub.api.pojo.DiseaseDashbaord diseaseDashbaord$$4) {
        this.diseaseDashbaord$$4 = diseaseDashbaord$$4;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(diseaseDashbaord$$4, parcel, flags, new IdentityCollection());
    }

    public static void write(com.rallatra.healthhub.api.pojo.DiseaseDashbaord diseaseDashbaord$$4, Parcel parcel$$5, int flags, IdentityCollection identityMap$$6) {
        // The code treats -1 as a first sighting. Otherwise only the existing key is written.
        int identity$$7 = identityMap$$6.getKey(diseaseDashbaord$$4);

        if (identity$$7 != -1) {
            parcel$$5.writeInt(identity$$7);
        } else {
            // The key goes out first so that read can find or register the object before touching
            // the fields.
            parcel$$5.writeInt(identityMap$$6.put((diseaseDashbaord$$4)));
            parcel$$5.writeString(diseaseDashbaord$$4.chart_flag);
            // Each call creates a new converter, which receives only the list and the parcel, not
            // this identity map.
            new com.rallatra.healthhub.api.parcelerconverter.DashboardFieldParcelerConverter().toParcel(diseaseDashbaord$$4.dashboardFields, parcel$$5);
            parcel$$5.writeString(diseaseDashbaord$$4.labelName);
        }
    }

    public int describeContents() {
        return 0;
    }

    public com.rallatra.healthhub.api.pojo.DiseaseDashbaord getParcel() {
        return diseaseDashbaord$$4;
    }

    public static com.rallatra.healthhub.api.pojo.DiseaseDashbaord read(Parcel parcel$$8, IdentityCollection identityMap$$9) {
        int identity$$10 = parcel$$8.readInt();
        if (identityMap$$9.containsKey(identity$$10)) {
            // A key that is known but only reserved has no finished instance, so decoding throws
            // ParcelerRuntimeException.
            if (identityMap$$9.isReserved(identity$$10)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (com.rallatra.healthhub.api.pojo.DiseaseDashbaord) identityMap$$9.get(identity$$10);
        } else {
            // The empty instance is placed in a reserved slot before any field is read.
            int reservation$$11 = identityMap$$9.reserve();
            com.rallatra.healthhub.api.pojo.DiseaseDashbaord diseaseDashbaord$$3 = new com.rallatra.healthhub.api.pojo.DiseaseDashbaord();
            identityMap$$9.put(reservation$$11, diseaseDashbaord$$3);

            diseaseDashbaord$$3.chart_flag = parcel$$8.readString();
            // The converter must read exactly what its toParcel wrote. The result is cast to
            // List<DashboardField> without a runtime element check.
            diseaseDashbaord$$3.dashboardFields = (List<com.rallatra.healthhub.api.pojo.DashboardField>) new com.rallatra.healthhub.api.parcelerconverter.DashboardFieldParcelerConverter().fromParcel(parcel$$8);
            diseaseDashbaord$$3.labelName = parcel$$8.readString();
            // Registering under the parcel's key lets later references with that key return this
            // same object.
            identityMap$$9.put(identity$$10, diseaseDashbaord$$3);
            return diseaseDashbaord$$3;
        }
    }

}
