/*
 * Alarm breach record, read from JSON by Jackson and passed between Android components with
 * Parceler.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import org.parceler.Parcel;

@Parcel
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "breach_dec", "breach_val", "breach_cond", "breach_action"
})
public class AlarmDetail {

    // Each field binds to the JSON key in its annotation, not to the field name; breachDec, for
    // example, reads label_name.
    @JsonProperty("breach_condition")
    public String breachCond;
    @JsonProperty("label_name")
    public String breachDec;
    @JsonProperty("action_message")
    public String breachAction;
    @JsonProperty("breach_value")
    public String breachVal;

}
