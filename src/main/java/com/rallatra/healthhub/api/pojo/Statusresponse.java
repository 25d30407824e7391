/*
 * Carries one status record read from JSON: event, doctor and patient ids, a message type and two
 * message counts, a date range, two flags, audit fields and two display names. Numbers use boxed
 * Integer, so a missing key stays null and NON_NULL leaves it out again on output. This type has
 * no ignoreUnknown setting, so with Jackson's default settings any unexpected key makes reading
 * fail.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "event_id",
        "doctor_id",
        "patient_id",
        "msg_type",
        "total_message",
        "sent_message",
        "from_date",
        "to_date",
        "doctor_flag",
        "patient_flag",
        "created_by",
        "created_date",
        "modified_by",
        "modified_date",
        "status",
        "user_name",
        "event_name"
})
public class Statusresponse {

    @JsonProperty("id")
    public Integer id;
    @JsonProperty("event_id")
    public Integer eventId;
    @JsonProperty("doctor_id")
    public Integer doctorId;
    @JsonProperty("patient_id")
    public Integer patientId;
    @JsonProperty("msg_type")
    public String msgType;
    @JsonProperty("total_message")
    public Integer totalMessage;
    @JsonProperty("sent_message")
    public Integer sentMessage;
    // Dates and flags stay as raw strings, with no parsing or format check anywhere in this type.
    @JsonProperty("from_date")
    public String fromDate;
    @JsonProperty("to_date")
    public String toDate;
    @JsonProperty("doctor_flag")
    public String doctorFlag;
    @JsonProperty("patient_flag")
    public String patientFlag;
    @JsonProperty("created_by")
    public Integer createdBy;
    @JsonProperty("created_date")
    public String createdDate;
    @JsonProperty("modified_by")
    public Integer modifiedBy;
    @JsonProperty("modified_date")
    public String modifiedDate;
    @JsonProperty("status")
    public Integer status;
    @JsonProperty("user_name")
    public String userName;
    @JsonProperty("event_name")
    public String eventName;

}
