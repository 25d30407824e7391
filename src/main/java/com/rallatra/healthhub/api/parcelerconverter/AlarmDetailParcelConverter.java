/*
 * Carries lists of AlarmDetail through an Android Parcel one item at a time. Parceler's
 * ArrayListParcelConverter walks the list and calls the two methods below for each element.
 */
package com.rallatra.healthhub.api.parcelerconverter;

import android.os.Parcel;

import com.rallatra.healthhub.api.pojo.AlarmDetail;

import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

public class AlarmDetailParcelConverter extends ArrayListParcelConverter<AlarmDetail> {


    @Override
    public void itemToParcel(AlarmDetail input, Parcel parcel) {
        // Wrapping finds AlarmDetail's Parcelable wrapper. writeParcelable stores that wrapper's
        // class, which the read side needs to find again.
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public AlarmDetail itemFromParcel(Parcel parcel) {

        // The class loader is used to find the wrapper class named in the parcel. unwrap then
        // hands back the AlarmDetail held inside.
        return Parcels.unwrap(parcel.readParcelable(AlarmDetail.class.getClassLoader()));
    }
}
