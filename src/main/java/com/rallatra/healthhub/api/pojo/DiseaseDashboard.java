/*
 * Wraps the list of Disease records found under the JSON key disease. Unknown keys are ignored,
 * and a null list is left out on write.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "disease"
})
public class DiseaseDashboard {

    @JsonProperty("disease")
    public List<Disease> disease = null;

}
