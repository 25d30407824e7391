/*
 * Wraps a single nested Query object under the JSON key "query".
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "query" })
public class FinancialExchange {

	@JsonProperty("query")
	public Query query;

}
