/*
 * Jackson model for a reply holding a list of appointments and a status value.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"appointments", "status"})
public class AppointmentList {

    // Starts as an empty list, so it is non-null when the key is missing from the JSON.
    @JsonProperty("appointments")
    public List<Appointment> appointments = new ArrayList<Appointment>();
    // The JSON status value is stored in the field named firstName, so code reading the status
    // must use this field.
    @JsonProperty("status")
    public String firstName;


}
