/*
 * Holds an id plus up to three breach values, three breach conditions and three action texts, all
 * as strings read from JSON.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "label3_id",
        "breach_value_one",
        "breach_value_two",
        "breach_value_three",
        "breach_condition_one",
        "breach_condition_two",
        "breach_condition_three",
        "action_message",
        "action_two",
        "action_three"
})
public class ThirdLevel {

    @JsonProperty("label3_id")
    public String label3Id;
    // Reads and writes the key breach_value, not breach_value_one. The first condition below
    // likewise uses breach_condition.
    @JsonProperty("breach_value")
    public String breachValueOne;
    @JsonProperty("breach_value_two")
    public String breachValueTwo;
    @JsonProperty("breach_value_three")
    public String breachValueThree;
    @JsonProperty("breach_condition")
    public String breachConditionOne;
    @JsonProperty("breach_condition_two")
    public String breachConditionTwo;
    @JsonProperty("breach_condition_three")
    public String breachConditionThree;
    // The first action is bound to action_message, while the other two use action_two and
    // action_three.
    @JsonProperty("action_message")
    public String actionOne;
    @JsonProperty("action_two")
    public String actionTwo;
    @JsonProperty("action_three")
    public String actionThree;

}
