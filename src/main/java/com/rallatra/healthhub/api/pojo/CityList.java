/*
 * Wraps the city array of a JSON response into City items.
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
        "city"
})
public class CityList {

    // Starts as an empty list, so a response without the city key still gives an iterable list; an
    // explicit JSON null replaces it.
    @JsonProperty("city")
    public List<City> city = new ArrayList<City>();

}
