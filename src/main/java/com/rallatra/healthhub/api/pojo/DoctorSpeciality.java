/*
 * One entry in DoctorDegree's doctor_speciality list, pairing a numeric id with its display name;
 * it has the same shape as DoctorDegree_.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "speciality_name" })

public class DoctorSpeciality {
	@JsonProperty("id")
	public int id;
	@JsonProperty("speciality_name")
	public String specialityName;

}
