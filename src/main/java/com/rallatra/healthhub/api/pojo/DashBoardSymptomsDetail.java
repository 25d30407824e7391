/*
 * Wraps the symptomsDetailList array of SymptomsDetailList items, read by Jackson through the
 * empty constructor or set at once from a list.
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
        "symptomsDetailList"
})
public class DashBoardSymptomsDetail {

    @JsonProperty("symptomsDetailList")
    public List<SymptomsDetailList> symptomsDetailList = null;

    public DashBoardSymptomsDetail() {
    }

    // Keeps the caller's list rather than a copy, so changes made to it later show here; null
    // omits the key.
    public DashBoardSymptomsDetail(List<SymptomsDetailList> symptomsDetailList) {
        this.symptomsDetailList = symptomsDetailList;
    }
}
