/*
 * List wrapper for history-of-present-illness entries, alongside the boolean statue flag.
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
@JsonPropertyOrder({ "statue", "ehr_History of Present Illness" })

public class EhrHistoryPresent {
	@JsonProperty("statue")
	public boolean statue;
	// The key text, including spaces and capitals, must match exactly. Unmatched keys are ignored,
	// and the list stays at its initial empty value.
	@JsonProperty("ehr_History of Present Illness")
	public List<EhrHistoryOfPresentIllness> ehrHistoryOfPresentIllness = new ArrayList<EhrHistoryOfPresentIllness>();

}
