/*
 * Groups three dashboard lists, frequency, quantity and monitoring, under snake_case JSON keys;
 * Jackson builds it empty and fills the fields, while code can fill all three at once through the
 * list constructor.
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
        "dashboard_frequency",
        "dashboard_quantity",
        "dashboard_monitoring"
})
public class DashBoardAddEditPojo {

    @JsonProperty("dashboard_frequency")
    public List<DashboardFrequency> dashboardFrequency = null;
    @JsonProperty("dashboard_quantity")
    public List<DashboardQuantity> dashboardQuantity = null;
    @JsonProperty("dashboard_monitoring")
    public List<DashboardMonitoring> dashboardMonitoring = null;

    // Jackson uses this no-argument constructor to create the object before setting fields, since
    // the other constructor carries no creator annotation.
    public DashBoardAddEditPojo() {
    }


    // Stores the given lists themselves, without copying, so later changes to them show here; a
    // null argument leaves that key out of written JSON.
    public DashBoardAddEditPojo(List<DashboardFrequency> dashboardFrequency, List<DashboardQuantity> dashboardQuantity, List<DashboardMonitoring> dashboardMonitoring) {
        this.dashboardFrequency = dashboardFrequency;
        this.dashboardQuantity = dashboardQuantity;
        this.dashboardMonitoring = dashboardMonitoring;
    }
}
