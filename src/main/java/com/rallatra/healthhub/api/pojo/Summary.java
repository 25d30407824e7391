/*
 * Three string fields read from JSON: a tab, a note type and a description. Nulls are not written
 * back out.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "tab",
        "note_type",
        "description"
})
public class Summary {

    // None of the fields has a default, so any absent key leaves its field null.
    @JsonProperty("tab")
    public String tab;
    @JsonProperty("note_type")
    public String noteType;
    @JsonProperty("description")
    public String description;

}
