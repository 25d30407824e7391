/*
 * Jackson model with one String bound to the JSON key "1" and a keyed getter for it.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder(
{
    "1"
})
public class Bps {
    @JsonProperty("1")
    public String _1;

    public String getIndexedString(String Index)
    {
        // The literal-first equals keeps a null index safe and makes it return null like any other
        // unmatched key.
        if("1".equals(Index))return _1;
        return null;
    }
}
