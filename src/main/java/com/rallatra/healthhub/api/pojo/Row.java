/*
 * Maps one blood pressure reading for a patient and a provider. bp_low, bp_high and timestampval
 * stay strings, so numeric comparison or time handling needs explicit parsing. The patientID and
 * providerID keys are camelCase, unlike the other keys.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "patientID",
        "providerID",
        "bp_low",
        "bp_high",
        "timestampval"
})
public class Row {

    @JsonProperty("patientID")
    public String patientID;
    @JsonProperty("providerID")
    public String providerID;
    @JsonProperty("bp_low")
    public String bpLow;
    @JsonProperty("bp_high")
    public String bpHigh;
    @JsonProperty("timestampval")
    public String timestampval;

}
