/*
 * Reads a single integer from the response key; this class has no ignoreUnknown annotation.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "response"
})
public class Counter {

    // Boxed Integer, so an absent key stays null instead of 0.
    @JsonProperty("response")
    public Integer response;

}
