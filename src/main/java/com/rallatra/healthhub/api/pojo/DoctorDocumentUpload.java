/*
 * Reply envelope for a document upload, pairing a nested Response object with a plain message
 * string.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "response", "message" })

public class DoctorDocumentUpload {
	// Left null when the key is absent, and then omitted again on serialization under NON_NULL.
	@JsonProperty("response")
	public Response response;
	@JsonProperty("message")
	public String message;

}
