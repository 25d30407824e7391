/*
 * Carries a ManagePatientDashboard through an Android Parcel. write puts an identity number and
 * then the four string fields in a fixed order; read takes them back in that same order. Both
 * methods share an IdentityCollection so that an instance met twice in one parcel is written once
 * and rebuilt as the same object. The CREATOR and the constructor wrap these static methods for
 * the Parcelable contract.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ManagePatientDashboard$$Parcelable implements Parcelable, ParcelWrapper<com.rallatra.healthhub.api.pojo.ManagePatientDashboard> {

    /**
     * The wrapped object, returned as is by getParcel.
     */
    private com.rallatra.healthhub.api.pojo.ManagePatientDashboard managePatientDashboard$$0;

    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<ManagePatientDashboard$$Parcelable> CREATOR = new Creator<ManagePatientDashboard$$Parcelable>() {
        @Override
        public ManagePatientDashboard$$Parcelable createFromParcel(Parcel parcel) {
            // Each rebuild starts a new IdentityCollection, so identities only match within a
            // single parcel.
            return new ManagePatientDashboard$$Parcelable(ManagePatientDashboard$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ManagePatientDashboard$$Parcelable[] newArray(int size) {
            return new ManagePatientDashboard$$Parcelable[size];
        }
    };

    public ManagePatientDashboard$$Parcelable(com.rallatra.healthhub.api.pojo.ManagePatientDashboard managePatientDashboard$$2) {
        managePatientDashboard$$0 = managePatientDashboard$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(managePatientDashboard$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.rallatra.healthhub.api.pojo.ManagePatientDashboard ManagePatientDashboard$$20, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$2) {
        // A known object gets only its earlier number written, and none of its fields.
        int identity$$3 = identityCollection$$2.getKey(ManagePatientDashboard$$20);
        if (identity$$3 != -1) {
            parcel$$1.writeInt(identity$$3);
        } else {
            // A new object is registered and its new number written before the fields, which is
            // the form read expects.
            parcel$$1.writeInt(identityCollection$$2.put(ManagePatientDashboard$$20));
            // The field order here, id, name, profilePic and then is_configured, must match read's
            // order exactly, or the values land in the wrong fields.
            parcel$$1.writeString(ManagePatientDashboard$$20.id);
            parcel$$1.writeString(ManagePatientDashboard$$20.name);
            parcel$$1.writeString(ManagePatientDashboard$$20.profilePic);
            parcel$$1.writeString(ManagePatientDashboard$$20.is_configured);
        }

    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public com.rallatra.healthhub.api.pojo.ManagePatientDashboard getParcel() {
        return managePatientDashboard$$0;
    }

    public static com.rallatra.healthhub.api.pojo.ManagePatientDashboard read(Parcel parcel$$3, IdentityCollection identityCollection$$6) {
        int identity$$7 = parcel$$3.readInt();
        if (identityCollection$$6.containsKey(identity$$7)) {
            // A reserved number belongs to an object still being built, so reaching it again means
            // a cycle, and reading stops with an exception.
            if (identityCollection$$6.isReserved(identity$$7)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.rallatra.healthhub.api.pojo.ManagePatientDashboard) identityCollection$$6.get(identity$$7);
        } else {
            // The object is registered under a reservation before its fields are read, so a cycle
            // met while reading is caught by the check above.
            int reservation$$8 = identityCollection$$6.reserve();
            com.rallatra.healthhub.api.pojo.ManagePatientDashboard managePatientDashboard$$17 = new com.rallatra.healthhub.api.pojo.ManagePatientDashboard();
            identityCollection$$6.put(reservation$$8, managePatientDashboard$$17);
            managePatientDashboard$$17.id = parcel$$3.readString();
            managePatientDashboard$$17.name = parcel$$3.readString();
            managePatientDashboard$$17.profilePic = parcel$$3.readString();
            managePatientDashboard$$17.is_configured = parcel$$3.readString();
            com.rallatra.healthhub.api.pojo.ManagePatientDashboard managePatientDashboard$$1;
            managePatientDashboard$$1 = managePatientDashboard$$17;
            // Registered again under the number read from the parcel, so later references to that
            // number return this instance.
            identityCollection$$6.put(identity$$7, managePatientDashboard$$17);
            return managePatientDashboard$$1;
        }
    }

}
