/*
 * Maps a procedure record with id, created, name and procedure_date strings, ignoring unknown JSON
 * keys.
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
        "created",
        "name"
})
public class Procedure {

    @JsonProperty("id")
    public String id;
    @JsonProperty("created")
    public String created;
    @JsonProperty("name")
    public String name;
    // Not listed in @JsonPropertyOrder, so Jackson writes it after the three listed properties.
    @JsonProperty("procedure_date")
    public String procedure_date;

}
