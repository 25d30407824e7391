/*
 * Binds a JSON record of a numeric "id" and a "speciality_name" through Jackson; unknown keys are
 * skipped and null fields are not written.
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
        "speciality_name"
})
public class MasterSpeciality {

    // As a primitive int, id reads 0 when the key is absent and is always written, since NON_NULL
    // never drops a primitive.
    @JsonProperty("id")
    public int id;
    @JsonProperty("speciality_name")
    public String specialityName;

    @Override
    public String toString() {
        return specialityName;
    }
}
