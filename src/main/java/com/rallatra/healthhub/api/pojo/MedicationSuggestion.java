/*
 * Holds one suggested medicine with a string id, and prints as the medicine text wherever toString
 * is used.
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
        "id",
        "medicine"
})
public class MedicationSuggestion {

    @JsonProperty("id")
    public String id;
    @JsonProperty("medicine")
    public String medicine;

    @Override
    public String toString() {
        // Null when "medicine" was absent.
        return medicine;
    }


}
