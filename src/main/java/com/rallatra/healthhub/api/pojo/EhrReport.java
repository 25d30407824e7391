/*
 * Groups two lists of report records from one JSON object: "entred_reports" as EntredReport and
 * "uploaded_reports" as UploadedReport.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "entred_reports", "uploaded_reports" })
public class EhrReport {

    // Both lists start empty, so a reply missing either key still gives a list that can be
    // iterated.
    @JsonProperty("entred_reports")
    public List<EntredReport> entredReports = new ArrayList<EntredReport>();
    @JsonProperty("uploaded_reports")
    public List<UploadedReport> uploadedReports = new ArrayList<UploadedReport>();

}
