/*
 * Holds one visit summary entry, mapping snake_case JSON keys to public string fields. Because of
 * @Parcel, it can be passed between Android components through
 * PatientVisitSummaryBydate$$Parcelable, which writes these fields in its own fixed order.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import org.parceler.Parcel;

/**
 * Unknown JSON keys are skipped when reading, and null fields are left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "visit_summary_date",
        "patient_id",
        "doctor_id",
        "doctor_name",
        "profile_pic"
})
@Parcel
public class PatientVisitSummaryBydate {

    @JsonProperty("visit_summary_date")
    public String visitSummaryDate;
    @JsonProperty("patient_id")
    public String patientId;
    @JsonProperty("doctor_id")
    public String doctorId;
    @JsonProperty("doctor_name")
    public String doctorName;
    @JsonProperty("profile_pic")
    public String profilePic;

}
