/*
 * Maps a JSON object whose only bound key is "1" into field _1.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "1"
})
public class Pulse {

    @JsonProperty("1")
    public String _1;

    // Looks up the value by key text: "1" returns _1, and any other key, including null, returns
    // null, because "1".equals(null) is false.
    public String getIndexedString(String Index) {
        String object = null;
        if ("1".equals(Index)) {
            return _1;
        }
        return object;
    }
}
