/*
 * Carries one medication entry, with id, dose, frequency, creation stamp and name all held as
 * plain strings just as the JSON gives them. Unknown keys are ignored and null fields are not
 * serialized.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "dose",
        "frequency",
        "created",
        "name"
})
public class Medication {

    @JsonProperty("id")
    public String id;
    @JsonProperty("dose")
    public String dose;
    @JsonProperty("frequency")
    public String frequency;
    @JsonProperty("created")
    public String created;
    @JsonProperty("name")
    public String name;

}
