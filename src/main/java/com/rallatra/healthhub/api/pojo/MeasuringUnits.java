/*
 * Groups one unit object per vital measurement, each read from a JSON key ending in "_unit", such
 * as "height_unit" into height. Unknown keys are skipped, and unit fields left null are omitted
 * when written.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(
        ignoreUnknown = true
)

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "height",
        "weight",
        "pulse",
        "bps",
        "bpd",
        "respiration",
        "temperature",
        "bmi"
})


public class MeasuringUnits {

    // Each field stays null when its key is absent, because Jackson only sets fields whose keys
    // appear.
    @JsonProperty("height_unit")
    public Height height;
    @JsonProperty("weight_unit")
    public Weight weight;
    @JsonProperty("pulse_unit")
    public Pulse pulse;
    @JsonProperty("bps_unit")
    public Bps bps;
    @JsonProperty("bpd_unit")
    public Bpd bpd;
    @JsonProperty("respiration_unit")
    public Respiration respiration;
    @JsonProperty("temperature_unit")
    public Temperature temperature;
    @JsonProperty("bmi_unit")
    public Bmi bmi;

}
