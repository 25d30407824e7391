/*
 * Binds a JSON record of a numeric "id" and an "mci_name" through Jackson, skipping unknown keys
 * and leaving null fields out of written JSON.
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
        "mci_name"
})
public class MasterMci {

    @JsonProperty("id")
    public int id;
    @JsonProperty("mci_name")
    public String mciName;
    @Override
    public String toString() {
        // Returns null if "mci_name" was missing or null in the input.
        return mciName;
    }

}
