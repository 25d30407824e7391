/*
 * Binds one root node of the third setup step: a parent id and name with its Child entries, which
 * in turn carry thirdLevel items, giving a three-level tree.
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
        "parent_id",
        "parent_name",
        "child"
})
public class ConfigureDashBoardPhase3rootLevel {

    @JsonProperty("parent_id")
    public String parentId;
    @JsonProperty("parent_name")
    public String parentName;
    // Null when the node has no child key.
    @JsonProperty("child")
    public List<Child> child = null;

}
