/*
 * Maps a named root node with a list of ChildLevel1 children. The list is null, not empty, when
 * ChildLevel1 is missing, so callers must check it before iterating.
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
        "rootname",
        "ChildLevel1"
})
public class RootLevel {

    @JsonProperty("rootname")
    public String rootname;
    @JsonProperty("ChildLevel1")
    public List<ChildLevel1> childLevel1 = null;

}
