/*
 * Moves lists of ManagePatientDashboard through an Android Parcel. The list converter base class
 * loops over the items and calls these methods for each one.
 */
package com.rallatra.healthhub.api.parcelerconverter;

import android.os.Parcel;

import com.rallatra.healthhub.api.pojo.DashboardField;
import com.rallatra.healthhub.api.pojo.ManagePatientDashboard;

import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

public class ManagePatientDashboardParcelerConverter extends ArrayListParcelConverter<ManagePatientDashboard> {

    @Override
    public void itemToParcel(ManagePatientDashboard input, Parcel parcel) {
        // The element is wrapped, so its fields are written by the wrapper, not here.
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public ManagePatientDashboard itemFromParcel(Parcel parcel) {

        // The wrapper class is looked up through DashboardField's class loader. The result is then
        // unwrapped as ManagePatientDashboard.
        return Parcels.unwrap(parcel.readParcelable(DashboardField.class.getClassLoader()));
    }
}
