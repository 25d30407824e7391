/*
 * Groups the diagnoses recorded for one visit date, read from JSON keys visit_date and
 * diagnosis_list.
 */
package com.rallatra.healthhub.api.pojo;

import com.rallatra.healthhub.api.parcelerconverter.ViewEhrDiagnosisConverter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

import org.parceler.ParcelPropertyConverter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "visit_date",
        "diagnosis_list"
})
public class VehrDiagnosi {

    @JsonProperty("visit_date")
    public String visitDate;
    // Names ViewEhrDiagnosisConverter as the converter Parceler applies to this list; the field
    // stays null when the key is absent.
    @ParcelPropertyConverter(ViewEhrDiagnosisConverter.class)
    @JsonProperty("diagnosis_list")
    public List<DiagnosisList> diagnosisList = null;

}
