/*
 * Maps one rate entry whose JSON keys are capitalized, such as Name and Rate, and keeps every
 * value, including Date, Time, Ask and Bid, as a string. No ignoreUnknown is set, so extra keys
 * are handled as the mapper is configured.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "Name",
        "Rate",
        "Date",
        "Time",
        "Ask",
        "Bid"
})
public class Rate {

    @JsonProperty("id")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Rate")
    public String rate;
    @JsonProperty("Date")
    public String date;
    @JsonProperty("Time")
    public String time;
    @JsonProperty("Ask")
    public String ask;
    @JsonProperty("Bid")
    public String bid;

}
