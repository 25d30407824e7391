/*
 * Holds one chat message as Jackson maps it to and from JSON, with snake_case keys bound to the
 * public fields; unknown keys are dropped on reading and null fields are left out on writing.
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
        "message_content",
        "created",
        "name",
        "profile_pic"
})
public class ChatMessage {

    @JsonProperty("id")
    public String id;
    @JsonProperty("message_content")
    public String messageContent;
    // Kept as raw text; nothing here parses it as a date.
    @JsonProperty("created")
    public String created;
    @JsonProperty("name")
    public String name;
    @JsonProperty("profile_pic")
    public String profilePic;

}
