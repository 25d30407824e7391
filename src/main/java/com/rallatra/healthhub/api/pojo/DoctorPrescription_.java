/*
 * Jackson holder for a prescription reply made of a "body" list and a "header" list. Unknown keys
 * are ignored, and a missing key leaves its list null.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DoctorPrescription_ {

    @JsonProperty("body")
    public List<Body> body = null;
    @JsonProperty("header")
    public List<Header> header = null;
}
