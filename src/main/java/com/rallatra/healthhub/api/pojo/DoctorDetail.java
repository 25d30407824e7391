/*
 * Short doctor summary for a visit. All three values are kept as strings, including the date, so
 * no date parsing or formatting happens during JSON mapping.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "unique_visit_id", "name", "date" })

public class DoctorDetail {
	@JsonProperty("unique_visit_id")
	public String uniqueVisitId;
	@JsonProperty("name")
	public String name;
	@JsonProperty("date")
	public String date;

}
