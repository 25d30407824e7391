/*
 * Maps the same keys as Vital but holds both ids as int rather than String.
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
        "created",
        "vitals_desc"
})
public class Vitals {

    // Because this is a primitive, an absent id reads as 0, indistinguishable from a real 0, and
    // NON_NULL can never skip it on write.
    @JsonProperty("id")
    public int id;
    @JsonProperty("user_id")
    public int userId;
    @JsonProperty("created")
    public String created;
    @JsonProperty("vitals_desc")
    public VitalsDesc vitalsDesc;

}
