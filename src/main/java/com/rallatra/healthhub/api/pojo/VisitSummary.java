/*
 * Pairs a DoctorDetail with a list of Summary entries, read from keys doctor_detail and summary;
 * any other keys are skipped.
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
        "doctor_detail",
        "summary"
})
public class VisitSummary {
    @JsonProperty("doctor_detail")
    public DoctorDetail doctorDetail;
    // Null rather than an empty list when summary is absent from the JSON.
    @JsonProperty("summary")
    public List<Summary> summary = null;

}
