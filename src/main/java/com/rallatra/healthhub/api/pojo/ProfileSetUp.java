/*
 * Wraps the personal_info object of a profile response in a PersonalInfo. The field stays null
 * when the key is missing and is then left out on output.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "personal_info"
})
public class ProfileSetUp {

    @JsonProperty("personal_info")
    public PersonalInfo personalInfo;

}
