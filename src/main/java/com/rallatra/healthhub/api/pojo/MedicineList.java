/*
 * Wraps a response carrying a boolean status flag and a list of MedicationSuggestion entries under
 * "medication_suggestion".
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
        "status",
        "medication_suggestion"
})

public class MedicineList {

    @JsonProperty("status")
    public boolean status;
    // Stays null rather than empty when the key is absent, so callers must check for null before
    // iterating.
    @JsonProperty("medication_suggestion")
    public List<MedicationSuggestion> medicationSuggestion = null;


}
