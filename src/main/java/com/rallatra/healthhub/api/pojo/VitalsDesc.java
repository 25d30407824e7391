/*
 * Holds one set of vital measurements, each value paired with its own unit string: height, weight,
 * pulse, the bps and bpd pair, respiration, temperature and bmi, plus free-text notes. Every value
 * is a string, so no number parsing or unit conversion happens here, and any arithmetic needs
 * parsing first.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "height",
        "height_unit",
        "weight",
        "weight_unit",
        "pulse",
        "pulse_unit",
        "bps",
        "bps_unit",
        "bpd",
        "bpd_unit",
        "respiration",
        "respiration_unit",
        "temperature",
        "temperature_unit",
        "bmi",
        "bmi_unit",
        "notes"
})
public class VitalsDesc {

    // Each measurement and its unit partner are separate keys, so either can arrive without the
    // other. A height of 170 with unit cm comes in as the two strings "170" and "cm".
    @JsonProperty("height")
    public String height;
    @JsonProperty("height_unit")
    public String heightUnit;
    @JsonProperty("weight")
    public String weight;
    @JsonProperty("weight_unit")
    public String weightUnit;
    @JsonProperty("pulse")
    public String pulse;
    @JsonProperty("pulse_unit")
    public String pulseUnit;
    @JsonProperty("bps")
    public String bps;
    @JsonProperty("bps_unit")
    public String bpsUnit;
    @JsonProperty("bpd")
    public String bpd;
    @JsonProperty("bpd_unit")
    public String bpdUnit;
    @JsonProperty("respiration")
    public String respiration;
    @JsonProperty("respiration_unit")
    public String respirationUnit;
    @JsonProperty("temperature")
    public String temperature;
    @JsonProperty("temperature_unit")
    public String temperatureUnit;
    @JsonProperty("bmi")
    public String bmi;
    @JsonProperty("bmi_unit")
    public String bmiUnit;
    @JsonProperty("notes")
    public String notes;

}
