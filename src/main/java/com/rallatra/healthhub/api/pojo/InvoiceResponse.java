/*
 * Carries the "invoices" array of Invoice rows, ignoring other keys.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "invoices" })
public class InvoiceResponse {

	// The list starts null, so an absent key leaves it null and callers must check before
	// iterating.
	@JsonProperty("invoices")
	public List<Invoice> invoices = null;

}
