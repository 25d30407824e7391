/*
 * Binds one clinic record: its owner user id, phone, name, address with country, state and city
 * ids, pincode, status, and fields recording who created and modified it and when.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "user_id",
        "clinic_phone_number",
        "clinic_name",
        "clinic_address",
        "clinic_country_id",
        "clinic_state_id",
        "clinic_city_id",
        "clinic_pincode",
        "status",
        "created_date",
        "created_by",
        "modified_by",
        "modified_date"
})
public class Clinic {

    // Ids and status are primitive ints, so a missing key reads as 0 and they are always written,
    // since NON_NULL only skips null references.
    @JsonProperty("id")
    public int id;
    @JsonProperty("user_id")
    public int userId;
    @JsonProperty("clinic_phone_number")
    public String clinicPhoneNumber;
    @JsonProperty("clinic_name")
    public String clinicName;
    @JsonProperty("clinic_address")
    public String clinicAddress;
    @JsonProperty("clinic_country_id")
    public int clinicCountryId;
    @JsonProperty("clinic_state_id")
    public int clinicStateId;
    @JsonProperty("clinic_city_id")
    public int clinicCityId;
    // Held as text, which keeps any leading zeros of the pincode.
    @JsonProperty("clinic_pincode")
    public String clinicPincode;
    @JsonProperty("status")
    public int status;
    @JsonProperty("created_date")
    public String createdDate;
    @JsonProperty("created_by")
    public int createdBy;
    @JsonProperty("modified_by")
    public int modifiedBy;
    // Typed as Object, so Jackson fills it with whatever JSON value arrives, such as a String for
    // text or null, unlike createdDate, which is declared as a String.
    @JsonProperty("modified_date")
    public Object modifiedDate;

}
