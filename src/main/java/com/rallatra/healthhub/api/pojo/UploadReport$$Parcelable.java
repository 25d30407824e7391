/*
 * Carries an UploadReport through an Android Parcel as an identity int followed by name and link.
 * The wrapper keeps the object, writeToParcel serialises it through write, and CREATOR rebuilds it
 * through read. Each of these starts its own IdentityCollection, so ids from one parcel are never
 * matched against another.
 */
package com.rallatra.healthhub.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UploadReport$$Parcelable
    implements Parcelable, ParcelWrapper<com.rallatra.healthhub.api.pojo.UploadReport>
{

    private com.rallatra.healthhub.api.pojo.UploadReport uploadReport$$0;
    public final static Parcelable.Creator<UploadReport$$Parcelable> CREATOR = new Creator<UploadReport$$Parcelable>() {


        public UploadReport$$Parcelable createFromParcel(Parcel parcel$$5) {
            return new UploadReport$$Parcelable(read(parcel$$5, new IdentityCollection()));
        }

        public UploadReport$$Parcelable[] newArray(int size) {
            return new UploadReport$$Parcelable[size] ;
        }

    }
    ;

    public UploadReport$$Parcelable(com.rallatra.healthhub.api.pojo.UploadReport uploadReport$$2) {
        super();
        this.uploadReport$$0 = uploadReport$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(uploadReport$$0 , parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.rallatra.healthhub.api.pojo.UploadReport uploadReport$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(uploadReport$$1);
        if (identity$$0 != (-1)) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(uploadReport$$1));
            parcel$$1 .writeString(uploadReport$$1 .name);
            parcel$$1 .writeString(uploadReport$$1 .link);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.rallatra.healthhub.api.pojo.UploadReport getParcel() {
        return uploadReport$$0;
    }

    public static com.rallatra.healthhub.api.pojo.UploadReport read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        // An id already in the table is either a finished object, which is returned as the shared
        // instance, or a reserved one whose fields are still being read, which means the stream
        // loops back into an unfinished object.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.rallatra.healthhub.api.pojo.UploadReport) identityMap$$1 .get(identity$$1));
            }
        } else {
            // The empty instance is stored under a reserved key before any field is read. Fields
            // are then assigned in write's order, name before link; swapping them would put each
            // string into the other field.
            int key$$0 = identityMap$$1 .reserve();
            com.rallatra.healthhub.api.pojo.UploadReport uploadReport$$3 = new com.rallatra.healthhub.api.pojo.UploadReport();
            identityMap$$1 .put(key$$0, uploadReport$$3);
            uploadReport$$3 .name = parcel$$2 .readString();
            uploadReport$$3 .link = parcel$$2 .readString();
            com.rallatra.healthhub.api.pojo.UploadReport uploadReport$$2 = uploadReport$$3;
            // Registering under the id read from the stream lets a later repeat of that id return
            // this same instance instead of a copy.
            identityMap$$1 .put(identity$$1, uploadReport$$2);
            return uploadReport$$2;
        }
    }

}
