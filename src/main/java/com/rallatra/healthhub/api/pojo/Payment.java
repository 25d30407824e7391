/*
 * Maps one payment or invoice record from JSON, ignoring unknown keys and leaving out null strings
 * on output.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "invoice_id",
        "booking_type",
        "total_cost",
        "payment_mode",
        "download_link",
        "user_name",
        "order_status",
        "transaction_date",
        "invoice_number",
        "plan_type"
})
public class Payment {

    @JsonProperty("invoice_id")
    public String invoiceId;
    @JsonProperty("booking_type")
    public String bookingType;
    // A primitive float, so a missing total_cost leaves 0.0, and the value is always written
    // because NON_NULL drops only nulls.
    @JsonProperty("total_cost")
    public float totalCost;
    @JsonProperty("payment_mode")
    public String paymentMode;
    @JsonProperty("download_link")
    public String downloadLink;
    @JsonProperty("user_name")
    public String userName;
    @JsonProperty("order_status")
    public String orderStatus;
    // The transaction date stays a raw string, and no date parsing happens here.
    @JsonProperty("transaction_date")
    public String transactionDate;
    @JsonProperty("invoice_number")
    public String invoiceNumber;
    @JsonProperty("plan_type")
    public String planType;

}
