/*
 * Holds a status flag and a print_pdf string; status is a primitive boolean, so a missing key
 * reads as false.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "print_pdf"
})
public class PrintPdf {

    @JsonProperty("status")
    public boolean status;
    @JsonProperty("print_pdf")
    public String printPdf;

}
