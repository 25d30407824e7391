/*
 * Wraps the "rootLevel" list of RootLevel entries; unknown keys are skipped.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "rootLevel"
})

public class PatientDashbaordStep2 {

    // Stays null when "rootLevel" is absent, and is then left out of written JSON.
    @JsonProperty("rootLevel")
    public List<RootLevel> rootLevel = null;


}
