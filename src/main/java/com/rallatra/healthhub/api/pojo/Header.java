/*
 * Holds one labelled entry with an id, type, label and value read from JSON, plus a local viewType
 * int.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "type", "label", "value" })
public class Header {

    @JsonProperty("id")
    public String id;
    @JsonProperty("type")
    public String type;
    @JsonProperty("label")
    public String label;
    @JsonProperty("value")
    public String value;
    // viewType has no @JsonProperty, so Jackson maps it by its field name. Being a primitive int,
    // it is always written and defaults to 0.
    public int viewType;
}
