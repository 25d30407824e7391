/*
 * Binds one dashboard level node whose items arrive under the JSON key "0", plus a parent id, a
 * frequency flag with its value, a numeric type and a disease id.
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
        "0",
        "ChildLevel",
        "parent_id",
        "frequency",
        "type",
        "label1_disease_id"
})
public class ChildLevel1 {

    // The key "0" cannot be a Java name, so this annotation maps it to list_0; the list stays null
    // when the key is missing.
    @JsonProperty("0")
    public List<_0> list_0 = null;
    @JsonProperty("ChildLevel")
    public String childLevel;
    @JsonProperty("parent_id")
    public String parentId;
    @JsonProperty("frequency_value")
    public String frequency_value;
    // Primitive boolean and int fields are always written, even when never set, because NON_NULL
    // only drops null references; an absent key reads as false or 0.
    @JsonProperty("frequency")
    public boolean frequency;
    @JsonProperty("type")
    public int type;
    @JsonProperty("label1_disease_id")
    public String label1DiseaseId;

}
