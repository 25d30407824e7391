/*
 * Carries the "investigations_list" array as InvestigationsList items.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "investigations_list" })
public class GetInvestigation {
	// The list starts null, so a missing key leaves it null and NON_NULL then omits it. Callers
	// must check for null before iterating.
	@JsonProperty("investigations_list")
	public List<InvestigationsList> investigationsList = null;
}
