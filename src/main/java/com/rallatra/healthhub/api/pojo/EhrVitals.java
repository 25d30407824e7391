/*
 * Holds a list of Vital readings together with one MeasuringUnits object, read from a JSON object.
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
@JsonPropertyOrder({ "vitals", "measuring_units" })
public class EhrVitals {

    @JsonProperty("vitals")
    public List<Vital> vitals = new ArrayList<Vital>();
    // Unlike the list, this field has no default. It stays null when "measuring_units" is absent,
    // and NON_NULL then omits it when writing.
    @JsonProperty("measuring_units")
    public MeasuringUnits measuringUnits;

}
