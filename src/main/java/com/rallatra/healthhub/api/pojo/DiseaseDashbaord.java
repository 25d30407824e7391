/*
 * Dashboard section model with a label, a chart flag and a list of DashboardField entries. It is
 * read from JSON and carried across Android Parcels through DiseaseDashbaord$$Parcelable.
 */
package com.rallatra.healthhub.api.pojo;

import com.rallatra.healthhub.api.parcelerconverter.DashboardFieldParcelerConverter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "label_name",
        "chart_flag",
        "dashboard_fields"
})
@Parcel
public class DiseaseDashbaord {

    @JsonProperty("label_name")
    public String labelName;

    @JsonProperty("chart_flag")
    public String chart_flag;

    // Parceler writes this list through DashboardFieldParcelerConverter rather than field by
    // field.
    @JsonProperty("dashboard_fields")
    @ParcelPropertyConverter(DashboardFieldParcelerConverter.class)
    public List<DashboardField> dashboardFields = null;


}
