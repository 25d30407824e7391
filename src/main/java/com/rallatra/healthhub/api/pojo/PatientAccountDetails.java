/*
 * Bundles an account response: status flag, user name, a profile_pc string, a pay URL, an integer
 * wallet and a nested AccountDetails object. Unknown keys are skipped.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "user_name",
        "profile_pc",
        "pay_url",
        "wallet",
        "account_details"
})


public class PatientAccountDetails {

    @JsonProperty("status")
    public boolean status;
    @JsonProperty("user_name")
    public String userName;
    @JsonProperty("profile_pc")
    public String profilePc;
    @JsonProperty("pay_url")
    public String payUrl;
    // An int here, so a missing "wallet" reads 0 and is still written out.
    @JsonProperty("wallet")
    public int wallet;
    @JsonProperty("account_details")
    public AccountDetails accountDetails;

}
