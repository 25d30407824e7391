/*
 * Carries a status flag, a list of Payment records and a wallet value kept as text.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(
        ignoreUnknown = true
)

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "payment",
        "wallet"
})


public class PatientAccount {

    // Defaults to false when "status" is absent.
    @JsonProperty("status")
    public boolean status;
    // Null when "payment" is absent; serialization then drops the key.
    @JsonProperty("payment")
    public List<Payment> payment = null;
    @JsonProperty("wallet")
    public String wallet;


}
