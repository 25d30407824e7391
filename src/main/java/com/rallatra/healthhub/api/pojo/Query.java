/*
 * Jackson holder for a reply's "results" object. Other keys are ignored, and a missing one leaves
 * it null.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Query {

    @JsonProperty("results")
    public Results results;
}
