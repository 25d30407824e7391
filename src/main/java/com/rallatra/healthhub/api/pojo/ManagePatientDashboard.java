/*
 * Holds one dashboard entry for a patient, with an id, name, profile picture and configuration
 * string. It is marked @Parcel so Parceler can pass it through an Android Parcel.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "name", "profile_pic", })
@Parcel
public class ManagePatientDashboard {

    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("profile_pic")
    public String profilePic;
    // "is_configured" is missing from @JsonPropertyOrder, so it is written after id, name and
    // profile_pic.
    @JsonProperty("is_configured")
    public String is_configured;

}
