/*
 * Jackson holder for a reply's "event" array. It stays null when the key is absent.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Events {

    @JsonProperty("event")
    public List<Event> event = null;

    public List<Event> getEvent() {
        return event;
    }
}
