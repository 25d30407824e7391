/*
 * Describes one template field as read from JSON: its name, label, type, order, default value,
 * placeholder, class, two flags, options and a required marker.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "field_name",
        "template_label",
        "field_type",
        "field_order",
        "field_default_value",
        "field_placeholder",
        "field_class",
        "alarm_flag",
        "chart_flag",
        "option_value",
        "field_required"
})
public class TemplateDetail {

    // Bound to the field_name key, so it holds the field's name as sent by the server.
    @JsonProperty("field_name")
    public String templateId;
    @JsonProperty("template_label")
    public String templateLabel;
    @JsonProperty("field_type")
    public String fieldType;
    @JsonProperty("field_order")
    public int fieldOrder;
    @JsonProperty("field_default_value")
    public String fieldDefaultValue;
    @JsonProperty("field_placeholder")
    public String fieldPlaceholder;
    @JsonProperty("field_class")
    public String fieldClass;
    @JsonProperty("alarm_flag")
    public int alarmFlag;
    @JsonProperty("chart_flag")
    public String chart_flag;
    // Typed as Object, so the options may arrive as a List, a Map or a scalar, and callers must
    // cast them.
    @JsonProperty("option_value")
    public Object optionValue;
    @JsonProperty("field_required")
    public String fieldRequired;
    // Has no JsonProperty, but Jackson still reads and writes it under the key viewType because it
    // is public. It defaults to 0.
    public int viewType;

}
