/*
 * Pricing and package options for a doctor: a whole-number video consultation charge plus two
 * lists of packages and monitoring durations.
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
    "video_consultation_charge",
    "package_list",
    "montr_duration"
})
public class DoctorPackage {

    @JsonProperty("video_consultation_charge")
    public int videoConsultationCharge;
    // Unlike most holders here, both lists start as null, so callers must null-check them. An
    // absent list is also omitted when serializing.
    @JsonProperty("package_list")
    public List<PackageList> packageList = null;
    @JsonProperty("montr_duration")
    public List<MonitoringDuration> montrDuration = null;

}
