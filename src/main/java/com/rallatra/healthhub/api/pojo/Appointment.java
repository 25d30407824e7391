/*
 * Jackson model for one appointment with its patient, doctor, booking, timing, cost and call
 * details. pid, did, totalCost and button_status are ints, and the other fields are Strings.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys are ignored on read, and null fields are left out on write.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"first_name", "profile_pic", "last_name",
        "pid", "did", "booking_id", "status_flag", "payment_status",
        "time_slot", "appt_start_date", "appt_end_date", "total_cost", "call_type",
        "button_status", "conference_id"
})
public class Appointment {

    @JsonProperty("first_name")
    public String firstName;
    @JsonProperty("profile_pic")
    public String profilePic;
    @JsonProperty("last_name")
    public String lastName;
    // Primitive ints default to 0 when a key is absent, so an id of 0 can mean the reply did not
    // include it.
    @JsonProperty("pid")
    public int pid;
    @JsonProperty("did")
    public int did;
    // The snake_case field names mirror their JSON keys, while the other fields use camelCase
    // names mapped by their annotations.
    @JsonProperty("booking_id")
    public String booking_id;
    @JsonProperty("status_flag")
    public String statusFlag;
    @JsonProperty("payment_status")
    public String paymentStatus;
    @JsonProperty("time_slot")
    public String timeSlot;
    @JsonProperty("appt_start_date")
    public String apptStartDate;
    @JsonProperty("appt_end_date")
    public String apptEndDate;
    // Unlike total_cost in AccountDetails, this value is bound to an int, so the JSON must provide
    // it in a form Jackson can read as an integer.
    @JsonProperty("total_cost")
    public int totalCost;
    @JsonProperty("call_type")
    public String call_type;
    @JsonProperty("button_status")
    public int button_status;
    @JsonProperty("conference_id")
    public String conference_id;

}
