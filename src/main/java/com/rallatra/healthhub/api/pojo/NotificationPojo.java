/*
 * Wraps the "notification" array of Notification entries, ignoring unknown keys and omitting null
 * fields.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "notification"
})

public class NotificationPojo {

    // Left null when the key is absent, so callers check for null before looping.
    @JsonProperty("notification")
    public List<Notification> notification = null;


}
