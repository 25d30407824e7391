/*
 * Response wrapper whose JSON key response is read into an InvoiceResponse.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "response"
})
public class DoctorAccount {

    // Holds whatever object sits under the key response. It stays null when that key is absent.
    @JsonProperty("response")
    public InvoiceResponse invoiceResponse;


}
