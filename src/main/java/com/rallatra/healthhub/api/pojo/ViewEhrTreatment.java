/*
 * Wraps the Treatment list under JSON key treatment. A response without that key leaves the list
 * null, so check it before iterating.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "treatment"
})
public class ViewEhrTreatment {

    @JsonProperty("treatment")
    public List<Treatment> treatment = null;

}
