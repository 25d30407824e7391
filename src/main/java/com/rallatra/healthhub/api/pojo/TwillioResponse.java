/*
 * Holds the token and room id read from a JSON object. Keys other than token and room_id are
 * skipped on read, and null fields are left out on write.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "token",
        "room_id"
})
public class TwillioResponse {

    @JsonProperty("token")
    public String token;
    @JsonProperty("room_id")
    public String roomId;

}
