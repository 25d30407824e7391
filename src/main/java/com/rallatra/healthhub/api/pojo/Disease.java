/*
 * Disease record linking a disease id and name to doctor and patient ids. Unknown keys are ignored
 * when reading.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "disease_id",
        "disease_name",
        "doctor_id",
        "patient_id"
})
public class Disease {

    // A primitive int, so a missing disease_id reads as 0 rather than null.
    @JsonProperty("disease_id")
    public int diseaseId;
    @JsonProperty("disease_name")
    public String diseaseName;
    @JsonProperty("doctor_id")
    public String doctorId;
    @JsonProperty("patient_id")
    public String patientId;

}
