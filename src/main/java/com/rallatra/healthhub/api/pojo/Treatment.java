/*
 * Groups a created date with lists of medications and procedures. It is bound to JSON and marked
 * with Parceler's @Parcel so Treatment$$Parcelable can parcel it.
 */
package com.rallatra.healthhub.api.pojo;

import com.rallatra.healthhub.api.parcelerconverter.TreatmentMedicationParcelerConverter;
import com.rallatra.healthhub.api.parcelerconverter.TreatmentProcedureParcelerConverter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

@Parcel
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "created_date",
        "Medication",
        "procedure"
})

public class Treatment {

    @JsonProperty("created_date")
    public String createdDate;
    // The JSON key is the capitalised Medication. Both lists start null and are parceled by their
    // own converters rather than by default list handling.
    @JsonProperty("Medication")
    @ParcelPropertyConverter(TreatmentMedicationParcelerConverter.class)
    public List<TreatmentMedication> medication = null;
    @JsonProperty("procedure")
    @ParcelPropertyConverter(TreatmentProcedureParcelerConverter.class)
    public List<TreatmentProcedure> procedure = null;


}
