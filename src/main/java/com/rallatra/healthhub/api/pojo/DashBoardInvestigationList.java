/*
 * Wraps the investigationList array of InvestigationList items in one field, created empty by
 * Jackson or from a list already built.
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
        "investigationList"
})
public class DashBoardInvestigationList {

    @JsonProperty("investigationList")
    public List<InvestigationList> investigationList = null;

    public DashBoardInvestigationList() {
    }

    // Stores the list reference as given, not a copy; null omits the key on writing.
    public DashBoardInvestigationList(List<InvestigationList> investigationList) {
        this.investigationList = investigationList;
    }
}
