package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A symptom widget of the patient dashboard: a VitalList with the symptom's type.
 */
public class SymptomsList extends VitalList {

    @JsonProperty("type")
    public String type;
}
