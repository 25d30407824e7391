/*
 * Maps one service plan with its id, name and amounts. All amounts are primitive ints, so missing
 * keys read as 0 and are always written. totalcost is taken as sent and is not computed here from
 * base_price, discount and tax.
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
        "plan_name",
        "base_price",
        "discount",
        "tax",
        "totalcost"
})
public class Service {

    @JsonProperty("id")
    public int id;
    @JsonProperty("plan_name")
    public String planName;
    @JsonProperty("base_price")
    public int basePrice;
    @JsonProperty("discount")
    public int discount;
    @JsonProperty("tax")
    public int tax;
    @JsonProperty("totalcost")
    public int totalcost;

}
