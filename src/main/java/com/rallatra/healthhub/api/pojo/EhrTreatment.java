/*
 * Bundles three lists for one treatment entry: procedures, advices and medications. Each list maps
 * to the JSON key of the same name.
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
        "procedures",
        "advices",
        "medications"
})
public class EhrTreatment {

    // All three lists start empty. A reply that lacks any of these keys still gives an empty list,
    // so callers can loop without a null check.
    @JsonProperty("procedures")
    public List<Procedure> procedures = new ArrayList<Procedure>();
    @JsonProperty("advices")
    public List<Advice> advices = new ArrayList<Advice>();
    @JsonProperty("medications")
    public List<Medication> medications = new ArrayList<Medication>();

}
