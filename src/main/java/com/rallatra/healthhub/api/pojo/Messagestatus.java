/*
 * Wraps a "response" list of Statusresponse items; no ignoreUnknown rule is set, so unexpected
 * keys are handled as the mapper is configured.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "response"
})
public class Messagestatus {

    @JsonProperty("response")
    public List<Statusresponse> response = null;



}
