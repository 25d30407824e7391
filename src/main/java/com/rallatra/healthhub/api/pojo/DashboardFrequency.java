/*
 * Id/value pair read from the JSON keys id and value.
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
        "value"
})
public class DashboardFrequency {

    @JsonProperty("id")
    public String id;
    @JsonProperty("value")
    public String value;

    public DashboardFrequency() {
    }

    public DashboardFrequency(String id, String value) {
        this.id = id;
        this.value = value;
    }

    // Returns value alone, or null when it is unset, so any display that renders items through
    // toString shows the value text and never the id.
    @Override
    public String toString() {
        return value;
    }
}
