/*
 * Wraps the investigationDetailList array of InvestigationDetailList items, so a JSON object with
 * that key reads into one list field.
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
        "investigationDetailList"
})
public class DashBoardInvestigationDetailList {

    @JsonProperty("investigationDetailList")
    public List<InvestigationDetailList> investigationDetailList = null;

    // Jackson calls this no-argument constructor and then sets the field from the JSON.
    public DashBoardInvestigationDetailList() {
    }

    // Keeps the caller's list reference rather than a copy; a null list leaves the key out when
    // written.
    public DashBoardInvestigationDetailList(List<InvestigationDetailList> investigationDetailList) {
        this.investigationDetailList = investigationDetailList;
    }
}
