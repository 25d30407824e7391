/*
 * Carries an AlarmDetail across an Android Parcel. write flattens it into an identity key followed
 * by its four strings, and read rebuilds it in that same order. The shared IdentityCollection maps
 * objects to keys, so an instance already seen in one pass is written and read back as a reference
 * instead of a second copy. CREATOR lets Android rebuild the wrapper from a Parcel, and getParcel
 * returns the held object.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AlarmDetail$$Parcelable implements Parcelable, ParcelWrapper<com.rallatra.healthhub.api.pojo.AlarmDetail> {

    private com.rallatra.healthhub.api.pojo.AlarmDetail alarmDetail$$0;

    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<AlarmDetail$$Parcelable> CREATOR = new Creator<AlarmDetail$$Parcelable>() {
        @Override
        public AlarmDetail$$Parcelable createFromParcel(Parcel parcel) {
            return new AlarmDetail$$Parcelable(AlarmDetail$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AlarmDetail$$Parcelable[] newArray(int size) {
            return new AlarmDetail$$Parcelable[size];
        }
    };

    /**
     * Holds the object to be parcelled. No copy is made, so changes to it before writing show up
     * in the parcel.
     */
    public AlarmDetail$$Parcelable(com.rallatra.healthhub.api.pojo.AlarmDetail alarmDetail$$2) {
        alarmDetail$$0 = alarmDetail$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new IdentityCollection per call means keys are only shared within this one write.
        write(alarmDetail$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.rallatra.healthhub.api.pojo.AlarmDetail AlarmDetail$$20, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$2) {
        // getKey returns -1 when this object has not been written in the current pass.
        int identity$$3 = identityCollection$$2.getKey(AlarmDetail$$20);
        if (identity$$3 != -1) {
            // If the object was already written, only its key is stored, and read resolves it to
            // the same instance.
            parcel$$1.writeInt(identity$$3);
        } else {
            // put assigns a new key, which is written first, and then the fields. The four
            // writeString calls must keep this order, because read consumes them by position.
            parcel$$1.writeInt(identityCollection$$2.put(AlarmDetail$$20));
            parcel$$1.writeString(AlarmDetail$$20.breachCond);
            parcel$$1.writeString(AlarmDetail$$20.breachDec);
            parcel$$1.writeString(AlarmDetail$$20.breachAction);
            parcel$$1.writeString(AlarmDetail$$20.breachVal);
        }

    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public com.rallatra.healthhub.api.pojo.AlarmDetail getParcel() {
        // Parcels.unwrap uses this to get the AlarmDetail back out of the wrapper.
        return alarmDetail$$0;
    }

    public static com.rallatra.healthhub.api.pojo.AlarmDetail read(Parcel parcel$$3, IdentityCollection identityCollection$$6) {
        int identity$$7 = parcel$$3.readInt();
        // A key already present means this instance was rebuilt earlier in the same read.
        if (identityCollection$$6.containsKey(identity$$7)) {
            // A reserved key has no finished object yet, so returning it would close a loop during
            // construction. Reading stops with an exception instead.
            if (identityCollection$$6.isReserved(identity$$7)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.rallatra.healthhub.api.pojo.AlarmDetail) identityCollection$$6.get(identity$$7);
        } else {
            // The reservation holds a slot while the object is being built, and the new instance
            // is stored under it before its fields are read.
            int reservation$$8 = identityCollection$$6.reserve();
            com.rallatra.healthhub.api.pojo.AlarmDetail alarmDetail$$17 = new com.rallatra.healthhub.api.pojo.AlarmDetail();
            identityCollection$$6.put(reservation$$8, alarmDetail$$17);
            // These reads follow write's order: breachCond, breachDec, breachAction, breachVal.
            // Reordering either side would shift every value into the wrong field.
            alarmDetail$$17.breachCond = parcel$$3.readString();
            alarmDetail$$17.breachDec = parcel$$3.readString();
            alarmDetail$$17.breachAction = parcel$$3.readString();
            alarmDetail$$17.breachVal = parcel$$3.readString();
            com.rallatra.healthhub.api.pojo.AlarmDetail alarmDetail$$1;
            alarmDetail$$1 = alarmDetail$$17;
            // The finished object is also stored under the key read from the parcel, so later
            // references to that key resolve to this instance.
            identityCollection$$6.put(identity$$7, alarmDetail$$17);
            return alarmDetail$$1;
        }
    }

}
