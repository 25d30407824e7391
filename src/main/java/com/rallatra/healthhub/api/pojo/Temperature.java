/*
 * Holds two string values under the JSON keys "1" and "2", which getIndexedString looks up by key.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "1",
        "2"
})
public class Temperature {

    @JsonProperty("1")
    public String _1;
    @JsonProperty("2")
    public String _2;

    // Calls equals on the literal, so a null Index returns null instead of throwing. For example,
    // "2" returns _2, while "3" or null returns null.
    public String getIndexedString(String Index) {

        if ("1".equals(Index)) {
            return _1;
        }
        if ("2".equals(Index)) {
            return _2;
        }
        return null;
    }


}
