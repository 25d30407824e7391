/*
 * Jackson holder for one event, an id and a name, both kept as strings. Keys other than these two
 * are ignored.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Event {

    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
