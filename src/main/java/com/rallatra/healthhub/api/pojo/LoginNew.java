package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The sign-in answer: {message, status, data}, data being the signed-in user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginNew extends Message {

    @JsonProperty("data")
    public Data data;
}
