/*
 * Flattens each TreatmentMedication of a list into a Parcel and rebuilds it on read. The base
 * class iterates, and these methods handle one element at a time.
 */
package com.rallatra.healthhub.api.parcelerconverter;

import android.os.Parcel;

import com.rallatra.healthhub.api.pojo.TreatmentMedication;

import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

public class TreatmentMedicationParcelerConverter extends ArrayListParcelConverter<TreatmentMedication> {

    @Override
    public void itemToParcel(TreatmentMedication input, Parcel parcel) {
        // Writing the wrapper as a Parcelable stores its class name, so read order and type stay
        // paired.
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public TreatmentMedication itemFromParcel(Parcel parcel) {

        // Unwrap returns the TreatmentMedication held by the wrapper that readParcelable
        // recreated.
        return Parcels.unwrap(parcel.readParcelable(TreatmentMedication.class.getClassLoader()));
    }
}
