/*
 * Maps one id and procedure-name pair from JSON, ignoring unknown keys.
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
        "procedure_name"
})
public class ProcedureList {

    @JsonProperty("id")
    public String id;
    @JsonProperty("procedure_name")
    public String procedureName;

    // Returns only procedureName, so anything that turns this object into text shows just the
    // name, or null if none was set.
    @Override
    public String toString() {
        return procedureName;
    }
}
