/*
 * List wrapper for general physical examination entries, with the boolean statue flag from the
 * same response.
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
@JsonPropertyOrder({ "statue", "ehr_General Physical Examination" })

public class EhrGeneralExaminations {
	// A primitive boolean, so it reads false when the key is absent and is always written.
	@JsonProperty("statue")
	public boolean statue;
	// The key includes spaces and mixed case and must match exactly. A mismatch is silently
	// ignored, leaving the list empty.
	@JsonProperty("ehr_General Physical Examination")
	public List<EhrGeneralPhysicalExamination> ehrGeneralPhysicalExamination = new ArrayList<EhrGeneralPhysicalExamination>();

}
