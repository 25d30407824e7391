/*
 * Wraps a Visit so it can travel in an Android Parcel as an identity int followed by tab and
 * description. The static write and read share one IdentityCollection per pass, so an object met
 * twice is sent once and restored as one instance.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Visit$$Parcelable
    implements Parcelable, ParcelWrapper<com.rallatra.healthhub.api.pojo.Visit>
{

    private com.rallatra.healthhub.api.pojo.Visit visit$$0;
    /**
     * Each createFromParcel starts a new IdentityCollection, so ids read from one parcel never
     * resolve against another.
     */
    public final static Parcelable.Creator<Visit$$Parcelable> CREATOR = new Creator<Visit$$Parcelable>() {


        public Visit$$Parcelable createFromParcel(Parcel parcel$$5) {
            return new Visit$$Parcelable(read(parcel$$5, new IdentityCollection()));
        }

        // Required by Parcelable.Creator; returns an array of the requested size with every slot
        // null.
        public Visit$$Parcelable[] newArray(int size) {
            return new Visit$$Parcelable[size] ;
        }

    }
    ;

    public Visit$$Parcelable(com.rallatra.healthhub.api.pojo.Visit visit$$2) {
        super();
        this.visit$$0 = visit$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(visit$$0 , parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.rallatra.healthhub.api.pojo.Visit visit$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(visit$$1);
        if (identity$$0 != (-1)) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(visit$$1));
            // tab is written before description and read assigns them in that same order, so a new
            // field must go into both methods at the same position.
            parcel$$1 .writeString(visit$$1 .tab);
            parcel$$1 .writeString(visit$$1 .description);
        }
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, which fits since only an int
        // and strings are written.
        return  0;
    }

    @Override
    public com.rallatra.healthhub.api.pojo.Visit getParcel() {
        // Returns the Visit given to the constructor or rebuilt by CREATOR.
        return visit$$0;
    }

    public static com.rallatra.healthhub.api.pojo.Visit read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.rallatra.healthhub.api.pojo.Visit) identityMap$$1 .get(identity$$1));
            }
        } else {
            int key$$0 = identityMap$$1 .reserve();
            com.rallatra.healthhub.api.pojo.Visit visit$$3 = new com.rallatra.healthhub.api.pojo.Visit();
            identityMap$$1 .put(key$$0, visit$$3);
            visit$$3 .tab = parcel$$2 .readString();
            visit$$3 .description = parcel$$2 .readString();
            com.rallatra.healthhub.api.pojo.Visit visit$$2 = visit$$3;
            identityMap$$1 .put(identity$$1, visit$$2);
            return visit$$2;
        }
    }

}
