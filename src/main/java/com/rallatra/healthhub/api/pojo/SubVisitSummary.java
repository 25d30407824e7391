/*
 * Groups a list of Visit entries under one date string, read from the vidit_date and visit keys.
 */
package com.rallatra.healthhub.api.pojo;

import com.rallatra.healthhub.api.parcelerconverter.VisitParcelConverter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

import org.parceler.ParcelPropertyConverter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "vidit_date",
        "visit"
})
public class SubVisitSummary {

    @JsonProperty("vidit_date")
    public String viditDate;
    // Parceled through VisitParcelConverter; it stays null when the visit key is absent.
    @JsonProperty("visit")
    @ParcelPropertyConverter(VisitParcelConverter.class)
    public List<Visit> visit = null;

}
