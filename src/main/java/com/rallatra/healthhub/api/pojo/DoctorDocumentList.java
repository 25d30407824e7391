/*
 * Wrapper that maps the submitted_document_list JSON array to a list of SubmittedDocumentList
 * entries.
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
@JsonPropertyOrder("submitted_document_list")

public class DoctorDocumentList {
	/**
	 * Initialised empty, so callers can loop over it without a null check when the key is missing
	 * from the payload.
	 */
	@JsonProperty("submitted_document_list")
	public List<SubmittedDocumentList> submittedDocumentList = new ArrayList<SubmittedDocumentList>();

}
