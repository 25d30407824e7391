/*
 * Pairs a boolean "statue" flag with a list of EhrSocialHistory records. The list is stored under
 * the key "ehr_Social History".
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
@JsonPropertyOrder({ "statue", "ehr_Social History" })
public class EhrSocialHistorys {

    @JsonProperty("statue")
    public boolean statue;
    // The key's space must match the JSON exactly. The list starts empty, so a missing key gives
    // an empty list, not null.
    @JsonProperty("ehr_Social History")
    public List<EhrSocialHistory> ehrSocialHistory = new ArrayList<EhrSocialHistory>();

}
