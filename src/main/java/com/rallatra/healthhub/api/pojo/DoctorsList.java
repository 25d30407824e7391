/*
 * One row of a doctor listing with id, name, mobile number and profile picture reference, all kept
 * as strings.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "doctor_id", "doctor_name", "mobile_number", "profile_pic" })

public class DoctorsList {
	@JsonProperty("doctor_id")
	public String doctorId;
	@JsonProperty("doctor_name")
	public String doctorName;
	@JsonProperty("mobile_number")
	public String mobileNumber;
	@JsonProperty("profile_pic")
	public String profilePic;

	// Returns only doctorName, so any text built from this object through toString shows the name
	// alone, or null if the key was missing.
	@Override
	public String toString() {
		return doctorName;
	}
}
