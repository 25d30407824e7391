/*
 * Monitoring record mapped to the JSON keys id, value, frequency_value, quantity_value,
 * checked_status, monitoring_id and date. Unknown keys are ignored on read, and null fields are
 * left out on write.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "monitering_id",
        "value",
        "frequency_value",
        "quantity_value",
        "checked_staus"
})
public class DashboardMonitoring {

    @JsonProperty("id")
    public String id;
    @JsonProperty("value")
    public String value;
    @JsonProperty("frequency_value")
    public String frequencyValue;
    @JsonProperty("quantity_value")
    public String quantityValue;
    // Bound to the JSON key checked_status. The Java field keeps its own spelling.
    @JsonProperty("checked_status")
    public String checkedStaus;
    @JsonProperty("monitoring_id")
    public String monitering_id;
    @JsonProperty("date")
    public String date;

    public DashboardMonitoring() {
    }

    // Sets every field except monitering_id, which stays null unless it is assigned directly or
    // read from JSON.
    public DashboardMonitoring(String id, String value, String frequencyValue, String quantityValue, String checkedStaus, String date) {
        this.id = id;
        this.value = value;
        this.frequencyValue = frequencyValue;
        this.quantityValue = quantityValue;
        this.checkedStaus = checkedStaus;
        this.date = date;
    }
}
