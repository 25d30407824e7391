/*
 * Holds one notification message with separate read flags for admin, doctor and patient, each kept
 * as a string, plus a numeric type code. Unknown keys are skipped.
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
        "noti_msg",
        "admin_read_flag",
        "doctor_read_flag",
        "patient_read_flag",
        "noti_type"
})
public class Notification {

    @JsonProperty("noti_msg")
    public String notiMsg;
    @JsonProperty("admin_read_flag")
    public String adminReadFlag;
    @JsonProperty("doctor_read_flag")
    public String doctorReadFlag;
    @JsonProperty("patient_read_flag")
    public String patientReadFlag;
    // Reads 0 when "noti_type" is missing, so a 0 may mean either an absent key or a real code.
    @JsonProperty("noti_type")
    public int notiType;

}
