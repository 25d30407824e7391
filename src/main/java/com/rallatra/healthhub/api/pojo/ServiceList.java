/*
 * Holds a boolean status under the JSON key statue, which reads false when absent, along with a
 * list of Service plans.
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
@JsonPropertyOrder({
        "statue",
        "services"
})
public class ServiceList {

    @JsonProperty("statue")
    public boolean statue;
    // Starts as an empty ArrayList, so a response without services yields an empty list rather
    // than null.
    @JsonProperty("services")
    public List<Service> services = new ArrayList<>();

}
