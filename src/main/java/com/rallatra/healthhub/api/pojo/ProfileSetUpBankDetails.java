/*
 * Wraps the doctor_bank_details object of a response as a DoctorBankDetails. Unknown keys are
 * ignored, and a missing key leaves the field null, which is then omitted on output.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "doctor_bank_details"
})
public class ProfileSetUpBankDetails {

    @JsonProperty("doctor_bank_details")
    public DoctorBankDetails doctorBankDetails;

}
