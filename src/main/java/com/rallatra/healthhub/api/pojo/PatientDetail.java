/*
 * Holds patient details read from JSON, with the name taken from the upper-case key "NAME".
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
        "NAME",
        "gender",
        "address",
        "profile_pic"
})

public class PatientDetail {

    @JsonProperty("id")
    public String id;
    @JsonProperty("NAME")
    public String nAME;
    @JsonProperty("gender")
    public String gender;
    @JsonProperty("address")
    public String address;
    @JsonProperty("profile_pic")
    public String profilePic;
    // Has no JsonProperty, yet as a public field Jackson still reads and writes it under the key
    // "selectionValue", and it is always written since an int is never null.
    public int selectionValue;

}
