/*
 * Jackson and Parceler model for one dashboard entry. It holds strings read from JSON keys such as
 * entry_type, report_date, label_name and entry_val, plus an isEvenRow flag that has no JSON key
 * of its own. The Parcel order in DashboardField$$Parcelable must match these fields.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "entry_type",
        "entry_desc",
        "entery_val",
        "entery_file",
        "created",
        "unit",
        "alarm"
})
@Parcel
public class DashboardField {

    @JsonProperty("entry_type")
    public String entryType;

    @JsonProperty("unit")
    public String unit;
    // Filled from the JSON key report_date, not from a key named created.
    @JsonProperty("report_date")
    public String created;
    @JsonProperty("label_name")
    public String entryDesc;
    @JsonProperty("entry_val")
    public String enteryVal;
    // Has no @JsonProperty. In a Parcel it travels as 1 or 0.
    public boolean isEvenRow;

    @JsonProperty("entry_file")
    public String enteryFile;
    @JsonProperty("alarm")
    public String alarm;


}
