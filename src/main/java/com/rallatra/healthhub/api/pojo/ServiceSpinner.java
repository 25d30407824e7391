/*
 * Holds one plan entry with its id, name and integer price figures, bound to snake_case JSON keys.
 * Unknown keys are skipped on read, and null fields are left out on write.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "id",
        "plan_name",
        "base_price",
        "discount",
        "tax",
        "totalcost"
})
public class ServiceSpinner {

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

    // Returns only the plan name, so anything that renders this object as text shows that name. It
    // is null when plan_name was absent.
    @Override
    public String toString() {
        return planName;
    }

}
