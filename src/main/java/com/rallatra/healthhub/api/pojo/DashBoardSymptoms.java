/*
 * Wraps the symptomsList array of SymptomsList items in one field, created empty by Jackson or
 * from a ready list.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "symptomsList"
})
public class DashBoardSymptoms {

    @JsonProperty("symptomsList")
    public List<SymptomsList> symptomsList = null;

    public DashBoardSymptoms() {
    }

    // Stores the list reference as given; a null list is left out of written JSON.
    public DashBoardSymptoms(List<SymptomsList> symptomsList) {
        this.symptomsList = symptomsList;

    }

}
