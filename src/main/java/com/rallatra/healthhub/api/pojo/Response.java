/*
 * Maps six status strings: a common one plus one each for PAN card, photo, MCI, degree and
 * signature. Unknown keys are ignored, and any status that is null is left out when the object is
 * written back to JSON.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "common_status",
        "pan_card_status",
        "photo_status",
        "mci_status",
        "degree_status",
        "signature_status"
})
public class Response {

    @JsonProperty("common_status")
    public String commonStatus;
    @JsonProperty("pan_card_status")
    public String panCardStatus;
    @JsonProperty("photo_status")
    public String photoStatus;
    @JsonProperty("mci_status")
    public String mciStatus;
    @JsonProperty("degree_status")
    public String degreeStatus;
    @JsonProperty("signature_status")
    public String signatureStatus;

}
