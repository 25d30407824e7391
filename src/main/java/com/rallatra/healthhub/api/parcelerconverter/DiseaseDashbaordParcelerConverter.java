/*
 * Puts each DiseaseDashbaord of a list into a Parcel and reads it back. The converter base class
 * iterates the ArrayList and calls these per-item methods.
 */
package com.rallatra.healthhub.api.parcelerconverter;

import android.os.Parcel;

import com.rallatra.healthhub.api.pojo.DashboardField;
import com.rallatra.healthhub.api.pojo.DiseaseDashbaord;

import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

public class DiseaseDashbaordParcelerConverter extends ArrayListParcelConverter<DiseaseDashbaord> {

    @Override
    public void itemToParcel(DiseaseDashbaord input, Parcel parcel) {
        // Each element is written as a self-describing Parcelable, so the reader can rebuild its
        // wrapper type without extra bookkeeping.
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public DiseaseDashbaord itemFromParcel(Parcel parcel) {

        // The class loader given here is DashboardField's, and unwrap casts the stored object to
        // DiseaseDashbaord.
        return Parcels.unwrap(parcel.readParcelable(DashboardField.class.getClassLoader()));
    }
}
