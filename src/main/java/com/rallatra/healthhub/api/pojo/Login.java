/*
 * Holds the user details returned on login: names, email, status and permission strings, role and
 * provider ids, a profile picture, flags and an address, mapped from JSON keys. Unknown keys are
 * skipped on reading.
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
    "first_name",
    "last_name",
    "email_id",
    "user_status_flag",
    "popup_show_flag",
    "pwd_flag",
    "created_date",
    "profile_pic",
    "role_id",
    "providerID",
    "is_dashboard",
    "permission"
})
public class Login {

    @JsonProperty("id")
    public int id;
    @JsonProperty("first_name")
    public String firstName;
    @JsonProperty("last_name")
    public String lastName;
    @JsonProperty("email_id")
    public String emailId;
    @JsonProperty("user_status_flag")
    public String userStatusFlag;
    // popupShowFlag, pwdFlag and roleId are primitive ints. They read as 0 when their keys are
    // missing and are always written despite NON_NULL.
    @JsonProperty("popup_show_flag")
    public int popupShowFlag;
    @JsonProperty("pwd_flag")
    public int pwdFlag;
    @JsonProperty("created_date")
    public String createdDate;
    @JsonProperty("profile_pic")
    public String profilePic;
    @JsonProperty("role_id")
    public int roleId;
    // The key "providerID" is camel case, unlike the other snake_case keys, and must match the
    // JSON exactly.
    @JsonProperty("providerID")
    public String providerID;
    @JsonProperty("is_dashboard")
    public String is_dashboard;
    @JsonProperty("permission")
    public String permission;

    // "address" is not in @JsonPropertyOrder, so when writing, Jackson places it after all the
    // listed keys.
    @JsonProperty("address")
    public String address;

}
