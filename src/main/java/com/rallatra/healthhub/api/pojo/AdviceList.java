/*
 * Jackson model for a reply holding a status flag and a list of patient advice entries.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "status",
        "list_patient_advice"
})
public class AdviceList {
    @JsonProperty("status")
    public boolean status;
    // This starts as null and stays null if the key is absent, so readers must null-check before
    // iterating.
    @JsonProperty("list_patient_advice")
    public List<ListPatientAdvice> listPatientAdvice = null;

}
