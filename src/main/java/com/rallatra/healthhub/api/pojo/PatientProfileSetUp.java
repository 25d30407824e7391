/*
 * Combines a PatientInfo, a Vitals object, an allergies string, a "statue" flag and the last login
 * text into one profile response.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "patient_info",
        "vitals",
        "allergies",
        "statue",
        "last_login"
})
public class PatientProfileSetUp {

    // Nested objects stay null when their keys are missing, so reading patientInfo or vitals needs
    // a null check.
    @JsonProperty("patient_info")
    public PatientInfo patientInfo;
    @JsonProperty("vitals")
    public Vitals vitals;
    @JsonProperty("allergies")
    public String allergies;
    @JsonProperty("statue")
    public boolean statue;
    @JsonProperty("last_login")
    public String last_login;

}
