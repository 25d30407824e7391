/*
 * Carries the "procedure_list" array as ProcedureList items, ignoring any other keys in the reply.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "procedure_list" })
public class GetProcedure {

	// The list starts null rather than empty. A reply without "procedure_list" leaves it null, so
	// check before iterating.
	@JsonProperty("procedure_list")
	public List<ProcedureList> procedureList = null;

}
