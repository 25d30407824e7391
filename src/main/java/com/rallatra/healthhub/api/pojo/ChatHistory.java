/*
 * Jackson model for a chat history reply, holding the messages in order as received.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"message"})
public class ChatHistory {

    // The message key holds a list here and not a single message. It stays null if absent.
    @JsonProperty("message")
    public List<ChatMessage> message = null;

}
