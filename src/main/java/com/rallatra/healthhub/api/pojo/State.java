/*
 * Numeric id with a text label read from JSON; toString returns the label, so the object displays
 * by name.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "id",
        "value"
})
public class State {

    // A primitive int, so a missing id leaves 0, and NON_NULL still writes it because only null
    // references are dropped.
    @JsonProperty("id")
    public int id;
    @JsonProperty("value")
    public String value;

    @Override
    public String toString() {
        return value;
    }

}
