/*
 * Holds one advice text and its creation time from JSON. Unknown keys are skipped.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "advice",
        "created"
})
public class ListPatientAdvice {

    @JsonProperty("advice")
    public String advice;
    @JsonProperty("created")
    public String created;

    // Returns only the advice text, which may be null. Any display that renders an item through
    // toString therefore shows the advice alone, without its date.
    @Override
    public String toString() {
        return advice;
    }
}
