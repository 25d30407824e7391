/*
 * Carries a "statue" flag and a list of PatientSpinner entries under "patients".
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

public class PatientListSpinner {

    @JsonProperty("statue")
    public boolean statue;
    // Preset to an empty list, so callers can iterate without a null check when "patients" is
    // absent; an explicit JSON null would still replace it.
    @JsonProperty("patients")
    public List<PatientSpinner> patients = new ArrayList<PatientSpinner>();

}
