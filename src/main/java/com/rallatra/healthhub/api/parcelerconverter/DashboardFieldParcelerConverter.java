/*
 * Moves each DashboardField of a list into a Parcel and back. Parceler's list converter supplies
 * the loop, and these overrides handle a single element.
 */
package com.rallatra.healthhub.api.parcelerconverter;

import android.os.Parcel;

import com.rallatra.healthhub.api.pojo.DashboardField;

import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

public class DashboardFieldParcelerConverter extends ArrayListParcelConverter<DashboardField> {

    @Override
    public void itemToParcel(DashboardField input, Parcel parcel) {
        // Flags of 0 request no special write behaviour. The element goes in as its Parceler
        // wrapper.
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public DashboardField itemFromParcel(Parcel parcel) {

        // Reads must come in the same order as the writes above, or later items would be read from
        // the wrong position.
        return Parcels.unwrap(parcel.readParcelable(DashboardField.class.getClassLoader()));
    }
}
