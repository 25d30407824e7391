/*
 * Wrapper mapping the diagnosis JSON array to a list of Diagnosis entries.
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
@JsonPropertyOrder("diagnosis")

public class EhrDiagnosis {
	/**
	 * Starts empty, so a missing key gives an empty list on read and [] on write, since NON_NULL
	 * drops only nulls.
	 */
	@JsonProperty("diagnosis")
	public List<Diagnosis> diagnosis = new ArrayList<Diagnosis>();

}
