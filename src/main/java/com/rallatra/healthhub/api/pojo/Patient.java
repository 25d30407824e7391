/*
 * Holds one patient row: numeric id, name, mobile number as text, a type string, a profile picture
 * value and a creation date string. Unknown keys are skipped and null fields omitted.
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
        "id",
        "first_name",
        "last_name",
        "profile_pic"
})
public class Patient {

    // id is a primitive, so a missing key leaves 0.
    @JsonProperty("id")
    public int id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("mobile_number")
    public String mobileNumber;
    @JsonProperty("type")
    public String type;
    @JsonProperty("profile_pic")
    public String profilePic;
    @JsonProperty("created_date")
    public String createdDate;

}
