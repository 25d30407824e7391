/*
 * Holds the list of VitalList entries under the JSON key "VitalList". Jackson ignores unknown keys
 * when reading and leaves out the list when it is null.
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
        "VitalList"
})
public class DashBoardVital {

    @JsonProperty("VitalList")
    public List<VitalList> vitalList = null;

    public DashBoardVital() {
    }

    public DashBoardVital(List<VitalList> vitalList) {
        // Stores the caller's list reference as given.
        this.vitalList = vitalList;
    }

}
