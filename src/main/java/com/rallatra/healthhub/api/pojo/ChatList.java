/*
 * Jackson model for one chat contact: id, picture, display name, and a freeMsg count.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"id", "profile_pic", "name", "freeMsg"})
public class ChatList {

    @JsonProperty("id")
    public String id;
    @JsonProperty("profile_pic")
    public String profilePic;
    @JsonProperty("name")
    public String name;
    // freeMsg is a primitive int, so a contact without the key reads as 0.
    @JsonProperty("freeMsg")
    public int freeMsg;

}
