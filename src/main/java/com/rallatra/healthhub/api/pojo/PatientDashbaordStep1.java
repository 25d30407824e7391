/*
 * Describes one parent widget by integer id and name, holding its SubWidget children from
 * "sub_widget"; unknown keys are skipped and null fields omitted.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "parent_widget_id",
        "parent_widget_name",
        "sub_widget"
})

public class PatientDashbaordStep1 {

    @JsonProperty("parent_widget_id")
    public int parentWidgetId;
    @JsonProperty("parent_widget_name")
    public String parentWidgetName;
    // Null when "sub_widget" is missing, which callers must check before iterating.
    @JsonProperty("sub_widget")
    public List<SubWidget> subWidget = null;


}
