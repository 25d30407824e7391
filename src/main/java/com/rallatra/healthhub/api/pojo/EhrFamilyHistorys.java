/*
 * List wrapper for family-history entries, paired with the boolean statue flag from the same
 * response.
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
@JsonPropertyOrder({ "statue", "ehr_Family History" })

public class EhrFamilyHistorys {
	@JsonProperty("statue")
	public boolean statue;
	// The JSON key contains a space and capital letters, so it must match the incoming text
	// exactly. Any other spelling is skipped by ignoreUnknown, and the list stays empty.
	@JsonProperty("ehr_Family History")
	public List<EhrFamilyHistory> ehrFamilyHistory = new ArrayList<EhrFamilyHistory>();

}
