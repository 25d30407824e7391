/*
 * Groups the reports for one created_date into an uploaded list and an entered list. Both lists
 * start null and stay null when their key is absent. Each list carries a @ParcelPropertyConverter
 * naming the converter Parceler uses for it. No ignoreUnknown is set, so extra keys follow the
 * mapper's configuration.
 */
package com.rallatra.healthhub.api.pojo;

import com.rallatra.healthhub.api.parcelerconverter.EnteredReportParcelerConverter;
import com.rallatra.healthhub.api.parcelerconverter.UploadReportParcelerConverter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

import org.parceler.ParcelPropertyConverter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "created_date",
        "Upload_reports",
        "entered_reports"
})
public class Report {

    @JsonProperty("created_date")
    public String createdDate;
    @JsonProperty("Upload_reports")
    @ParcelPropertyConverter(UploadReportParcelerConverter.class)
    public List<UploadReport> uploadReports = null;
    @JsonProperty("entered_reports")
    @ParcelPropertyConverter(EnteredReportParcelerConverter.class)
    public List<EnteredReport> enteredReports = null;

}
