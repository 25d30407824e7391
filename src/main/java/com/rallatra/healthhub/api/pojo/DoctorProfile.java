/*
 * Wrapper around the personal_info object of a doctor profile response.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("personal_info")

public class DoctorProfile {
	/**
	 * Stays null when personal_info is absent, so readers need a null check.
	 */
	@JsonProperty("personal_info")
	public PersonalInfo personalInfo;
}
