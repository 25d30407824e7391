/*
 * Holds the list of PatientVisitSummaryBydate entries under JSON key patient_visit_summary_bydate
 * and ignores any other keys; the list stays null when that key is absent.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "patient_visit_summary_bydate"
})
public class VisitSummary_List {

    @JsonProperty("patient_visit_summary_bydate")
    public List<PatientVisitSummaryBydate> patientVisitSummaryBydate = null;

}
