/*
 * Binds the manage_patient_dashboard array from JSON and is marked for Parceler, whose wrapper
 * DashBoardPatientList$$Parcelable passes it through an Android Parcel.
 */
package com.rallatra.healthhub.api.pojo;

import com.rallatra.healthhub.api.parcelerconverter.ManagePatientDashboardParcelerConverter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "manage_patient_dashboard"
})
@Parcel
public class DashBoardPatientList {

    // Parcelled only through ManagePatientDashboardParcelerConverter, which the wrapper's write
    // and read call directly; null when the JSON lacks the key.
    @JsonProperty("manage_patient_dashboard")
    @ParcelPropertyConverter(ManagePatientDashboardParcelerConverter.class)
    public List<ManagePatientDashboard> managePatientDashboard = null;

}
