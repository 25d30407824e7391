/*
 * Holds one entered report record, with its name, result, entry type, creator and creation time,
 * mapped from snake_case JSON keys. Unknown keys are ignored.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "user_id",
    "reports_name",
    "reports_result",
    "ehr_entry_type",
    "created_by",
    "created"
})
public class EntredReport {

    // id and user_id are primitive ints here, so they default to 0 when missing and are always
    // written. created_by, by contrast, is a String.
    @JsonProperty("id")
    public int id;
    @JsonProperty("user_id")
    public int userId;
    @JsonProperty("reports_name")
    public String reportsName;
    @JsonProperty("reports_result")
    public String reportsResult;
    @JsonProperty("ehr_entry_type")
    public String ehrEntryType;
    @JsonProperty("created_by")
    public String createdBy;
    @JsonProperty("created")
    public String created;

}
