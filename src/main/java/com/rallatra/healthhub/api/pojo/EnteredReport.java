/*
 * Holds a report name and its value as JSON strings. Being marked @Parcel lets
 * EnteredReport$$Parcelable copy both public fields into and out of a Parcel.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import org.parceler.Parcel;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "reports_name",
    "value"
})
@Parcel
public class EnteredReport {

    @JsonProperty("reports_name")
    public String reportsName;
    @JsonProperty("value")
    public String value;

}
