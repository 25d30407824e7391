/*
 * Describes one uploaded report read from JSON: its title, report value, creation time and first
 * and last name, all kept as plain strings.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "title",
        "report",
        "created",
        "first_name",
        "last_name"
})
public class UploadedReport {

    @JsonProperty("title")
    public String title;
    @JsonProperty("report")
    public String report;
    // Stored as the raw string from the JSON; no date parsing is done on read.
    @JsonProperty("created")
    public String created;
    @JsonProperty("first_name")
    public String firstName;
    @JsonProperty("last_name")
    public String lastName;

}
