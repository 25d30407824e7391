/*
 * Wraps a single Rate under the rate key. Without ignoreUnknown, extra keys are handled as the
 * mapper is configured.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "rate"
})
public class Results {

    @JsonProperty("rate")
    public Rate rate;

}
