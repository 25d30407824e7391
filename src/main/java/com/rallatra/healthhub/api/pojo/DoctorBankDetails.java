/*
 * Jackson data holder for one doctor's bank record. The city, state and country are carried as
 * three numeric ids. Every other value travels as a string, so leading zeros, such as in a postal
 * code, are kept as sent.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys are skipped on read, and null strings are left out on write. The int ids are always
 * written, as 0 when the key was absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "country_id", "state_id", "city_id", "bank_name", "account_holder_name", "account_number", "account_type", "ifsc_code", "pan_number", "address", "pincode" })

public class DoctorBankDetails {
	@JsonProperty("id")
	public int id;
	@JsonProperty("country_id")
	public int countryId;
	@JsonProperty("state_id")
	public int stateId;
	@JsonProperty("city_id")
	public int cityId;
	@JsonProperty("bank_name")
	public String bankName;
	@JsonProperty("account_holder_name")
	public String accountHolderName;
	@JsonProperty("account_number")
	public String accountNumber;
	@JsonProperty("account_type")
	public String accountType;
	@JsonProperty("ifsc_code")
	public String ifscCode;
	@JsonProperty("pan_number")
	public String panNumber;
	@JsonProperty("address")
	public String address;
	@JsonProperty("pincode")
	public String pincode;

}
