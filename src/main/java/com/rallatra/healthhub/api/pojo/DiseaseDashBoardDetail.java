/*
 * Dashboard detail response carrying two date strings, a dashboard list, template details and
 * alarm details. Unknown keys are ignored, and null fields are dropped on write. Two of the lists
 * name Parceler converters for how they are written to an Android Parcel.
 */
package com.rallatra.healthhub.api.pojo;

import com.rallatra.healthhub.api.parcelerconverter.AlarmDetailParcelConverter;
import com.rallatra.healthhub.api.parcelerconverter.DiseaseDashbaordParcelerConverter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

import org.parceler.ParcelPropertyConverter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "check_date ",
        "due_date",
        "disease_dashbaord",
        "template_details",
        "alarm_details"
})
public class DiseaseDashBoardDetail {

    // The JSON key includes a trailing space, so only a key spelled exactly "check_date " fills
    // this field.
    @JsonProperty("check_date ")
    public String checkDate;

    @JsonProperty("due_date")
    public String dueDate;
    // Read from the JSON key list_view. For Parceler, the list is handled by
    // DiseaseDashbaordParcelerConverter.
    @JsonProperty("list_view")
    @ParcelPropertyConverter(DiseaseDashbaordParcelerConverter.class)
    public List<DiseaseDashbaord> diseaseDashbaord = null;

    // No converter is named for this list.
    @JsonProperty("template_details")
    public List<TemplateDetail> templateDetails = null;

    // For Parceler, this list goes through AlarmDetailParcelConverter.
    @JsonProperty("alarm_details")
    @ParcelPropertyConverter(AlarmDetailParcelConverter.class)
    public List<AlarmDetail> alarmDetails = null;

}
