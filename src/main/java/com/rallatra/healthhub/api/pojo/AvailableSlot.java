/*
 * Jackson model for a reply giving a status string and the list of free appointment slots.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"status", "slot_data"})
public class AvailableSlot {

    @JsonProperty("status")
    public String status;
    // Starts as an empty list, so a reply without slot_data still gives a non-null list.
    @JsonProperty("slot_data")
    public List<SlotDatum> slotData = new ArrayList<SlotDatum>();


}
