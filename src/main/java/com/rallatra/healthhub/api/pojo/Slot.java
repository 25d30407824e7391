/*
 * Maps one slot entry with a numeric id and its time text, skipping unknown keys and leaving out
 * nulls on output.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "slot_id",
        "time_slot_data"
})
public class Slot {

    @JsonProperty("slot_id")
    public int slotId;
    @JsonProperty("time_slot_data")
    public String timeSlotData;

    // The text form is the time slot string alone, which is null if time_slot_data was missing.
    @Override
    public String toString() {
        return timeSlotData;
    }

}
