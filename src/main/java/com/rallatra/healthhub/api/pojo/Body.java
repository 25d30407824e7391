/*
 * Jackson model for one node of a prescription body. It has an id, type, label, value and parent
 * reference, with its children nested as ChildPrescription entries.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"id", "type", "label", "value", "parent", "child"})
public class Body {
    @JsonProperty("id")
    public String id;
    @JsonProperty("type")
    public String type;
    @JsonProperty("label")
    public String label;
    @JsonProperty("value")
    public String value;
    @JsonProperty("parent")
    public String parent;

    // This field has no annotation and is not in the property order, so Jackson handles it under
    // its default name, viewType.
    public int viewType;

    // The JSON key child maps to childPrescription, which stays null when the key is absent.
    @JsonProperty("child")
    public List<ChildPrescription> childPrescription = null;
}
