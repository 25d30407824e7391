/*
 * Pairs a string id with a display value and prints as that value; without ignoreUnknown, extra
 * JSON keys fall to the mapper's own setting.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "value"
})
public class MonitoringDuration {

    @JsonProperty("id")
    public String id;
    @JsonProperty("value")
    public String value;

    @Override
    public String toString() {
        return value;
    }
}
