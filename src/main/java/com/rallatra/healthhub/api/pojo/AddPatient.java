/*
 * Jackson model for the reply to adding a patient: a success flag, a message, and whether an email
 * was sent.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"status",
        "message","email_status"})
public class AddPatient {

    // The booleans are primitives, so a reply missing status or email_status leaves them false
    // instead of null.
    @JsonProperty("status")
    public  boolean status;
    @JsonProperty("message")
    public String message;
    @JsonProperty("email_status")
    public boolean emailStatus;

}
