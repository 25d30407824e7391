/*
 * Wrapper mapping the investigation JSON array to a list of Investigation entries.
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
@JsonPropertyOrder("investigation")

public class EhrInvestigation {
	/**
	 * Starts empty, so a missing key yields no entries instead of null, and the empty list is
	 * still written as [].
	 */
	@JsonProperty("investigation")
	public List<Investigation> investigation = new ArrayList<Investigation>();

}
