/*
 * Wraps the "doctors_list" array as DoctorsList items, skipping unknown keys.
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
        "doctors_list"
})


public class MyDoctorList {

    // Null, not empty, when "doctors_list" is absent, and then omitted on output.
    @JsonProperty("doctors_list")
    public List<DoctorsList> doctorsList = null;


}
