/*
 * Binds a JSON node with an id, a label and a nested thirdLevel array; it is the element type of
 * ConfigureDashBoardPhase3rootLevel.child.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "label_name",
        "thirdLevel"
})
public class Child {

    @JsonProperty("id")
    public String id;
    @JsonProperty("label_name")
    public String labelName;
    // Stays null when the key is absent, so callers must check it before iterating; while null it
    // is also left out of written JSON.
    @JsonProperty("thirdLevel")
    public List<ThirdLevel> thirdLevel = null;

}
