/*
 * One id, date and type record, either bound from JSON or built directly through the
 * three-argument constructor.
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
        "date",
        "type"
})
public class SymptomsDetailList {

    @JsonProperty("id")
    public String id;
    @JsonProperty("date")
    public String date;
    @JsonProperty("type")
    public String type;

    // Jackson needs this no-argument constructor, because the other constructor has no creator
    // annotation.
    public SymptomsDetailList(){

    }

    // Stores the three values exactly as given, with no null or format checks.
    public SymptomsDetailList(String id, String date, String type) {
        this.id = id;
        this.date=date;
        this.type=type;
    }
}
