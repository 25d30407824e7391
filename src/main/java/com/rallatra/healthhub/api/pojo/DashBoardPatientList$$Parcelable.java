/*
 * Lets a DashBoardPatientList travel in an Android Parcel through Parceler: write stores an
 * identity key and, only for an instance not yet written, the dashboard list through
 * ManagePatientDashboardParcelerConverter, and CREATOR with read reverses this. One
 * IdentityCollection per write or read maps each instance to an integer key, so an instance met
 * again is written as its key alone and restored as the same object. Reading must follow the
 * writing order exactly: key first, then the converter's data.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallatra.healthhub.api.parcelerconverter.ManagePatientDashboardParcelerConverter;

import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DashBoardPatientList$$Parcelable implements Parcelable, ParcelWrapper<DashBoardPatientList> {

    /**
     * The wrapped object, handed back unchanged by getParcel.
     */
    private DashBoardPatientList dashBoardPatientList;

    public DashBoardPatientList$$Parcelable(DashBoardPatientList dashBoardPatientList) {
        this.dashBoardPatientList = dashBoardPatientList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(dashBoardPatientList, parcel, i, new IdentityCollection());
    }

    public static void write(DashBoardPatientList dashBoardPatientList, Parcel parcel, int i, IdentityCollection identityCollection) {
        // A result other than -1 means this instance was already written in this pass, so only its
        // key goes out and read resolves it from its collection.
        int identity = identityCollection.getKey(dashBoardPatientList);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance, and the key it returns is written before the data, so
            // later repeats of this instance map back to it.
            parcel.writeInt(identityCollection.put(dashBoardPatientList));
            new ManagePatientDashboardParcelerConverter().toParcel(dashBoardPatientList.managePatientDashboard, parcel);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DashBoardPatientList getParcel() {
        return dashBoardPatientList;
    }

    public static final Creator<DashBoardPatientList$$Parcelable> CREATOR = new Creator<DashBoardPatientList$$Parcelable>() {
        @Override
        public DashBoardPatientList$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel starts a fresh IdentityCollection, so shared instances are kept only
            // within one parcel.
            return new DashBoardPatientList$$Parcelable(DashBoardPatientList$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DashBoardPatientList$$Parcelable[] newArray(int i) {
            return new DashBoardPatientList$$Parcelable[i];
        }
    };

    public static DashBoardPatientList read(Parcel parcel, IdentityCollection identityCollection) {
        int i = parcel.readInt();
        DashBoardPatientList dashBoardPatientList;
        if (identityCollection.containsKey(i)) {
            // A key that is reserved but not yet filled means the object being built refers back
            // to itself before it is finished, so reading stops with an exception.
            if (identityCollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            dashBoardPatientList = (DashBoardPatientList) identityCollection.get(i);
        } else {
            // The reserved slot holds the new instance while its list is read, so nested reads
            // that meet it find it already registered.
            int reserve = identityCollection.reserve();
            dashBoardPatientList = new DashBoardPatientList();
            identityCollection.put(reserve, dashBoardPatientList);
            // The converter must read exactly what its toParcel wrote in write, or the parcel
            // falls out of step.
            dashBoardPatientList.managePatientDashboard = (List<ManagePatientDashboard>) new ManagePatientDashboardParcelerConverter().fromParcel(parcel);
            // Also stored under the key read from the parcel, which later repeats in this read
            // refer to.
            identityCollection.put(i, dashBoardPatientList);
        }
        return dashBoardPatientList;
    }
}
