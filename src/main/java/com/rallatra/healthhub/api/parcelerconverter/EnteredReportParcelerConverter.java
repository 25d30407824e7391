/*
 * Writes and reads lists of EnteredReport through a Parcel. Each element goes through its Parceler
 * wrapper, while the base class handles the list itself.
 */
package com.rallatra.healthhub.api.parcelerconverter;

import android.os.Parcel;

import com.rallatra.healthhub.api.pojo.EnteredReport;

import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

public class EnteredReportParcelerConverter extends ArrayListParcelConverter<EnteredReport> {

    @Override
    public void itemToParcel(EnteredReport input, Parcel parcel) {
        // Parcels.wrap picks the wrapper for EnteredReport, and writeParcelable records which
        // class to recreate.
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public EnteredReport itemFromParcel(Parcel parcel) {

        // This reverses itemToParcel: it reads the wrapper and unwraps the EnteredReport.
        return Parcels.unwrap(parcel.readParcelable(EnteredReport.class.getClassLoader()));
    }
}
