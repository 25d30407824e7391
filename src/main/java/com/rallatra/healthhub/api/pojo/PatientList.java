/*
 * Carries a "statue" flag and the list of Patient entries.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statue",
        "patients"
})

public class PatientList {

    @JsonProperty("statue")
    public boolean statue;
    // Starts as an empty ArrayList, so an absent key leaves an empty list instead of null, and it
    // is written as [] rather than dropped.
    @JsonProperty("patients")
    public List<Patient> patients = new ArrayList<Patient>();


}
