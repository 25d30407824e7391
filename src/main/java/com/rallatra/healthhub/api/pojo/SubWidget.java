/*
 * One sub-item read from JSON, with a numeric id, a name and a checked state.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "sub_widget_id",
        "sub_widget_name",
        "checked_state"
})
public class SubWidget {

    @JsonProperty("sub_widget_id")
    public int subWidgetId;
    @JsonProperty("sub_widget_name")
    public String subWidgetName;
    // Kept as a String rather than a boolean, so the exact text sent by the server is preserved.
    @JsonProperty("checked_state")
    public String checkedState;

}
