/*
 * List wrapper for EHR notes, plus the boolean statue flag from the same response.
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
@JsonPropertyOrder({ "statue", "ehr_Note" })

public class EhrNotes {
	@JsonProperty("statue")
	public boolean statue;
	// Starts empty and is only filled when the key matches ehr_Note exactly, case included.
	@JsonProperty("ehr_Note")
	public List<EhrNote> ehrNote = new ArrayList<EhrNote>();

}
