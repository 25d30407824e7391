/*
 * One degree entry inside the doctor_degree array of DoctorDegree: a numeric id paired with its
 * display name.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "degree_name" })

public class DoctorDegree_ {
	// An absent id reads as 0, which cannot be told apart from a real id of 0.
	@JsonProperty("id")
	public int id;
	@JsonProperty("degree_name")
	public String degreeName;

}
