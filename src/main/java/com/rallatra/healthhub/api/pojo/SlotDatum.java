/*
 * Id and value pair read from JSON, with both fields held as strings; its text form is the value
 * alone.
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
public class SlotDatum {

    // Kept as a String, so the JSON id binds whether it arrives as text or as a number.
    @JsonProperty("id")
    public String id;
    @JsonProperty("value")
    public String value;

    @Override
    public String toString() {
        return value;
    }

}
