/*
 * Wraps the SubVisitSummary list under JSON key visit_summary. A missing key gives a null list,
 * which NON_NULL then omits when the object is written back.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "visit_summary"
})
public class ViewEhrVisitSummary {

    @JsonProperty("visit_summary")
    public List<SubVisitSummary> visitSummary = null;

}
