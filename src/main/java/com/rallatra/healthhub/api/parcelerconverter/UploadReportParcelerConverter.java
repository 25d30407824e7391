/*
 * Serialises lists of UploadReport into a Parcel per element, with the list handled by the
 * Parceler base class.
 */
package com.rallatra.healthhub.api.parcelerconverter;

import android.os.Parcel;

import com.rallatra.healthhub.api.pojo.UploadReport;

import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

public class UploadReportParcelerConverter extends ArrayListParcelConverter<UploadReport> {

    @Override
    public void itemToParcel(UploadReport input, Parcel parcel) {
        // Wraps the report so that writeParcelable can store it along with its class.
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public UploadReport itemFromParcel(Parcel parcel) {

        // The class loader lets Android find the wrapper type before unwrap extracts the report.
        return Parcels.unwrap(parcel.readParcelable(UploadReport.class.getClassLoader()));
    }
}
