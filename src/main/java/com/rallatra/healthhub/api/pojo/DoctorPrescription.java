/*
 * Thin wrapper whose only content is the object under the doctor_prescription key, mapped to
 * DoctorPrescription_.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("doctor_prescription")

public class DoctorPrescription {
	/**
	 * Null when the key is missing, so callers must check it before reading its fields.
	 */
	@JsonProperty("doctor_prescription")
	public DoctorPrescription_ doctorPrescription;
}
