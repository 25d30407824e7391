/*
 * Wraps a TwillioResponse under key response together with a status flag, and ignores unknown
 * keys.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "response"
})
public class TwillioToken {

    // Because this is a primitive, a missing status reads as false, and NON_NULL can never drop it
    // on write.
    @JsonProperty("status")
    public boolean status;
    @JsonProperty("response")
    public TwillioResponse response;

}
