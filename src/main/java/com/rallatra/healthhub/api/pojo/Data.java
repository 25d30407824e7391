/*
 * User account record read from JSON keys such as first_name, email_id, role_id and permission.
 * Unknown keys are ignored. Because every numeric field is a boxed Integer, a key missing from the
 * JSON leaves its field null rather than zero.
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
        "address",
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
public class Data {

    // A missing id stays null, not 0, so callers unboxing it must check for null first.
    @JsonProperty("id")
    public Integer id;
    @JsonProperty("first_name")
    public String firstName;
    @JsonProperty("last_name")
    public String lastName;
    @JsonProperty("email_id")
    public String emailId;
    // Typed Object, so Jackson fills it with whatever JSON arrives: a map, list, string, number,
    // boolean or null.
    @JsonProperty("address")
    public Object address;
    @JsonProperty("user_status_flag")
    public String userStatusFlag;
    @JsonProperty("popup_show_flag")
    public Integer popupShowFlag;
    @JsonProperty("pwd_flag")
    public Integer pwdFlag;
    @JsonProperty("created_date")
    public String createdDate;
    @JsonProperty("profile_pic")
    public String profilePic;
    @JsonProperty("role_id")
    public Integer roleId;
    // Also typed Object, and read from the key spelled exactly providerID.
    @JsonProperty("providerID")
    public Object providerID;
    @JsonProperty("is_dashboard")
    public Integer isDashboard;
    @JsonProperty("permission")
    public String permission;

}
