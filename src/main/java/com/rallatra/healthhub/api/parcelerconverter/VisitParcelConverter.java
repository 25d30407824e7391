/*
 * Parcels lists of Visit. The base class iterates the list, and these methods wrap or unwrap each
 * Visit.
 */
package com.rallatra.healthhub.api.parcelerconverter;

import android.os.Parcel;

import com.rallatra.healthhub.api.pojo.Visit;

import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

public class VisitParcelConverter extends ArrayListParcelConverter<Visit> {
    @Override
    public void itemToParcel(Visit input, Parcel parcel) {
        // The Visit is written as a Parcelable through its Parceler wrapper.
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public Visit itemFromParcel(Parcel parcel) {
        // The wrapper read here is unwrapped to return the Visit.
        return Parcels.unwrap(parcel.readParcelable(Visit.class.getClassLoader()));
    }
}
