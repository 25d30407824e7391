/*
 * Holds a patient's id, name, mobile number, type, profile picture and creation date, and prints
 * as the name.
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
        "id",
        "first_name",
        "last_name",
        "profile_pic"
})
public class PatientSpinner {

    @JsonProperty("id")
    public int id;
    @JsonProperty("name")
    public String name;

    @Override
    public String toString() {
        // Null when "name" was absent.
        return name;
    }

    // A long holds values past int's limit of 2147483647, such as ten-digit numbers; a missing key
    // reads 0.
    @JsonProperty("mobile_number")
    public long mobileNumber;
    @JsonProperty("type")
    public String type;
    @JsonProperty("profile_pic")
    public String profilePic;
    @JsonProperty("created_date")
    public String createdDate;


}
