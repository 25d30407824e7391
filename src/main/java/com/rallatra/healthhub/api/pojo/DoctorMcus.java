/*
 * One entry in DoctorDegree's doctor_mci list, carrying both its own id and a separate mci_id,
 * plus a registration number and a name.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "mci_id", "id", "registration_number", "mci_name" })

public class DoctorMcus {
	// Both int ids default to 0 when their keys are absent, while the two strings stay null and
	// are dropped on write.
	@JsonProperty("mci_id")
	public int mciId;
	@JsonProperty("id")
	public int id;
	@JsonProperty("registration_number")
	public String registrationNumber;
	@JsonProperty("mci_name")
	public String mciName;
}
