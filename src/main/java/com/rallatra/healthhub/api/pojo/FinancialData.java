/*
 * Carries a status flag, a message and a target amount from a JSON reply. Unknown keys are
 * skipped.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "status", "message", "target_amount" })
public class FinancialData {

	// This is a boxed Boolean, so it is null when "status" is absent and is then omitted on
	// writing. Unboxing it without a null check throws.
	@JsonProperty("status")
	public Boolean status;
	@JsonProperty("message")
	public String message;
	// The amount is kept as the raw string and must be parsed before any arithmetic.
	@JsonProperty("target_amount")
	public String targetAmount;

}
