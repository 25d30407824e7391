/*
 * Holds a patient's personal profile: names, email, mobile number, date of birth, marital status,
 * profile picture and an emergency contact's mobile and relation. Every field is a String, so none
 * has a numeric default.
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
        "first_name",
        "last_name",
        "email_id",
        "mobile_number",
        "date_of_birth",
        "marital_status",
        "profile_pic",
        "emer_con_per_mobile",
        "emer_con_per_relation"
})

public class PatientInfo {

    @JsonProperty("first_name")
    public String firstName;
    @JsonProperty("last_name")
    public String lastName;
    @JsonProperty("email_id")
    public String emailId;
    @JsonProperty("mobile_number")
    public String mobileNumber;
    // The date arrives as text and is not parsed here, so its format is whatever the JSON carries.
    @JsonProperty("date_of_birth")
    public String dateOfBirth;
    @JsonProperty("marital_status")
    public String maritalStatus;
    @JsonProperty("profile_pic")
    public String profilePic;
    // All fields start null and, if their keys were absent, are omitted when written.
    @JsonProperty("emer_con_per_mobile")
    public String emerConPerMobile;
    @JsonProperty("emer_con_per_relation")
    public String emerConPerRelation;

}
