/*
 * Sends lists of DiagnosisList through a Parcel. Each element is wrapped by Parceler on write and
 * unwrapped on read.
 */
package com.rallatra.healthhub.api.parcelerconverter;

import android.os.Parcel;

import com.rallatra.healthhub.api.pojo.DiagnosisList;

import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

public class ViewEhrDiagnosisConverter extends ArrayListParcelConverter<DiagnosisList> {

    @Override
    public void itemToParcel(DiagnosisList input, Parcel parcel) {
        // The element is stored as a Parcelable wrapper, and 0 means no special flags.
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public DiagnosisList itemFromParcel(Parcel parcel) {

        // This mirrors the write above: it recreates the wrapper, then takes out the
        // DiagnosisList.
        return Parcels.unwrap(parcel.readParcelable(DiagnosisList.class.getClassLoader()));
    }
}
