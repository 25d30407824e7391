/*
 * Lets a list of TreatmentProcedure pass through a Parcel. Parceler's list converter drives the
 * loop, and these methods convert single items.
 */
package com.rallatra.healthhub.api.parcelerconverter;

import android.os.Parcel;

import com.rallatra.healthhub.api.pojo.TreatmentProcedure;

import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

public class TreatmentProcedureParcelerConverter extends ArrayListParcelConverter<TreatmentProcedure> {

    @Override
    public void itemToParcel(TreatmentProcedure input, Parcel parcel) {
        // The wrapper writes the object's fields, and this line only places the wrapper into the
        // parcel.
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public TreatmentProcedure itemFromParcel(Parcel parcel) {

        // Reads the wrapper written by itemToParcel and returns the TreatmentProcedure inside.
        return Parcels.unwrap(parcel.readParcelable(TreatmentProcedure.class.getClassLoader()));
    }
}
