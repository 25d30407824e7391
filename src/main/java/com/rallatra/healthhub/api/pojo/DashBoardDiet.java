/*
 * Holds a diet section as one HTML string under diet_html, built empty by Jackson or directly from
 * a string.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "diet_html"
})
public class DashBoardDiet {

    // Stored as raw markup text; nothing here parses or checks it.
    @JsonProperty("diet_html")
    public String dietHtml;

    public DashBoardDiet() {
    }

    public DashBoardDiet(String dietHtml) {
        this.dietHtml = dietHtml;
    }

}
