/*
 * Pairs a boolean "statue" flag with a list of EhrPastHistory records. The list is stored under
 * the key "ehr_Past History".
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "statue", "ehr_Past History" })
public class EhrPastHistorys {

    @JsonProperty("statue")
    public boolean statue;
    // The key contains a space and must match the JSON exactly. The list starts empty, so a
    // missing key leaves an empty list rather than null.
    @JsonProperty("ehr_Past History")
    public List<EhrPastHistory> ehrPastHistory = new ArrayList<EhrPastHistory>();

}
