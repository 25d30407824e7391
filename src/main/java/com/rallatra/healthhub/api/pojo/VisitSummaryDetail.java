/*
 * Holds one VisitSummary together with a boolean flag under the JSON key statue, and ignores
 * unknown keys.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statue",
        "visit_summary"
})
public class VisitSummaryDetail {

    // Because this is a primitive boolean, a missing key reads as false, so absence and an
    // explicit false look the same.
    @JsonProperty("statue")
    public boolean statue;
    @JsonProperty("visit_summary")
    public VisitSummary visitSummary;

}
