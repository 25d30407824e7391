/*
 * Wrapper that maps the doctor_slot JSON array to a list of DoctorSlot_ entries.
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
@JsonPropertyOrder("doctor_slot")

public class DoctorSlot {
	/**
	 * Initialised to an empty list, so a payload without doctor_slot yields no slots rather than
	 * null.
	 */
	@JsonProperty("doctor_slot")
	public List<DoctorSlot_> doctorSlot = new ArrayList<DoctorSlot_>();

}
