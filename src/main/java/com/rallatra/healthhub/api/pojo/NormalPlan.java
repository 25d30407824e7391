/*
 * Describes one priced plan row linked by integer ids to a doctor, a procedure and a lab test,
 * with daily costs, message and vc counts and costs, and service, tax and other charges. Unknown
 * keys are skipped.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(
        ignoreUnknown = true
)

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "doctor_id",
        "procedure_id",
        "lab_test_id",
        "cost",
        "with_nurse_daily_cost",
        "monitoring_daily_cost",
        "message_count",
        "message_cost",
        "vc_count",
        "vc_cost",
        "entry_type",
        "service_charge",
        "service_tax",
        "other_charge",
        "created",
        "modified"
})
public class NormalPlan {

    // Each int field reads 0 when its key is missing and is always written, so a zero amount
    // cannot be told apart from an absent one.
    @JsonProperty("id")
    public int id;
    @JsonProperty("doctor_id")
    public int doctorId;
    @JsonProperty("procedure_id")
    public int procedureId;
    @JsonProperty("lab_test_id")
    public int labTestId;
    // Typed as Object, so Jackson binds whatever the JSON holds: a number becomes Integer, Long or
    // Double, text a String; null is dropped when written.
    @JsonProperty("cost")
    public Object cost;
    @JsonProperty("with_nurse_daily_cost")
    public int withNurseDailyCost;
    @JsonProperty("monitoring_daily_cost")
    public int monitoringDailyCost;
    @JsonProperty("message_count")
    public int messageCount;
    @JsonProperty("message_cost")
    public int messageCost;
    @JsonProperty("vc_count")
    public int vcCount;
    @JsonProperty("vc_cost")
    public int vcCost;
    @JsonProperty("entry_type")
    public String entryType;
    @JsonProperty("service_charge")
    public int serviceCharge;
    @JsonProperty("service_tax")
    public int serviceTax;
    @JsonProperty("other_charge")
    public int otherCharge;
    // Like cost, created and modified take whatever JSON type arrives, e.g. a date sent as text
    // becomes a String.
    @JsonProperty("created")
    public Object created;
    @JsonProperty("modified")
    public Object modified;

}
