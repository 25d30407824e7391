/*
 * Holds one row of a vitals list with id, name, last value and alarm, all strings, either read
 * from JSON or built in code.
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
        "name",
        "last_value",
        "alarm"
})
public class VitalList {
    // Assigns each argument to the field of the same name, in the order id, name, lastValue,
    // alarm.
    public VitalList(String id, String name, String lastValue, String alarm) {
        this.id = id;
        this.name = name;
        this.lastValue = lastValue;
        this.alarm = alarm;
    }

    // Nothing marks the four-argument constructor for Jackson, so Jackson creates instances
    // through this one and then sets the fields by key.
    public VitalList() {
    }

    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("last_value")
    public String lastValue;
    @JsonProperty("alarm")
    public String alarm;
}
