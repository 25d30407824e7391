/*
 * Binds one country entry of id and display text; toString returns the text alone, so views that
 * print items through toString show the country name.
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
        "value"
})
public class Country {

    @JsonProperty("id")
    public int id;
    @JsonProperty("value")
    public String value;

    @Override
    public String toString() {
        return value;
    }
}
