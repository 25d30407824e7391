/*
 * Holds a message text and a status code.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "message",
        "status"
})

public class MsgSchedule2 {

    @JsonProperty("message")
    public String message;
    // Integer rather than int, so a missing status stays null and is dropped from written JSON.
    @JsonProperty("status")
    public Integer status;

}
