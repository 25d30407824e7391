/*
 * Holds one past-history record read from or written to JSON by Jackson, using the snake_case keys
 * in each @JsonProperty. Unknown keys are skipped on reading, and null string fields are dropped
 * on writing.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "user_id", "ehr_type", "ehr_desc", "note_type", "ehr_entry_type", "created_by", "created" })
public class EhrPastHistory {

    @JsonProperty("id")
    public String id;
    @JsonProperty("user_id")
    public String userId;
    @JsonProperty("ehr_type")
    public String ehrType;
    @JsonProperty("ehr_desc")
    public String ehrDesc;
    @JsonProperty("note_type")
    public String noteType;
    @JsonProperty("ehr_entry_type")
    public String ehrEntryType;
    // created_by is a primitive int, unlike the other fields. It is never null, so NON_NULL always
    // writes it, and it stays 0 when the key is absent.
    @JsonProperty("created_by")
    public int createdBy;
    @JsonProperty("created")
    public String created;

}
