/*
 * Jackson holder for a doctor's contact details together with the clinics attached to them, read
 * from and written to JSON with snake_case keys.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "email_id", "mobile_number", "secondry_mobile_number", "clinic" })

public class DoctorClinic {
	@JsonProperty("email_id")
	public String emailId;
	@JsonProperty("mobile_number")
	public String mobileNumber;
	@JsonProperty("secondry_mobile_number")
	public String secondryMobileNumber;
	// Starts as an empty list, so a response without a clinic key can still be looped over.
	// Because NON_NULL drops only nulls, an empty list is still written as [].
	@JsonProperty("clinic")
	public List<Clinic> clinic = new ArrayList<Clinic>();

}
