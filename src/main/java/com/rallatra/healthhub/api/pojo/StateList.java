/*
 * Wraps the JSON array under the key state as a list of State entries.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "state"
})
public class StateList {

    // Starts empty, so a response without the state key yields an empty list rather than null.
    @JsonProperty("state")
    public List<State> state = new ArrayList<State>();

}
