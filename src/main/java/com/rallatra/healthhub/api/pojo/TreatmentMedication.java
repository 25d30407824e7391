/*
 * One medication entry whose name, frequency and dose are strings, bound to JSON and marked with
 * @Parcel for its wrapper class.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import org.parceler.Parcel;

@Parcel
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "medicine_name",
        "frequency",
        "dose"
})

public class TreatmentMedication {

    @JsonProperty("medicine_name")
    public String medicineName;
    @JsonProperty("frequency")
    public String frequency;
    @JsonProperty("dose")
    public String dose;

}
