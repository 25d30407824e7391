/*
 * Jackson model for a block of account charges. Every amount is kept as a String, so nothing here
 * parses or adds numbers, and a caller doing arithmetic must convert and handle values that do not
 * parse.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL leaves null fields out on write, and ignoreUnknown drops JSON keys that have no field
 * here.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"base_price", "monitoring_price", "discount", "payable_amount", "other_charges",
        "service_charge", "total_monitoring_price", "procesure_lest_lab_charge", "total_cost"})
public class AccountDetails {

    @JsonProperty("base_price")
    public String basePrice;
    @JsonProperty("monitoring_price")
    public String monitoringPrice;
    @JsonProperty("discount")
    public String discount;
    @JsonProperty("payable_amount")
    public String payableAmount;
    @JsonProperty("other_charges")
    public String otherCharges;
    @JsonProperty("service_charge")
    public String serviceCharge;
    @JsonProperty("total_monitoring_price")
    public String totalMonitoringPrice;
    // The field is bound only by the literal key in the annotation. Renaming the Java field is
    // harmless, but editing the string breaks the match with the server's JSON.
    @JsonProperty("procesure_lest_lab_charge")
    public String procesureLestLabCharge;
    @JsonProperty("total_cost")
    public String totalCost;
}
