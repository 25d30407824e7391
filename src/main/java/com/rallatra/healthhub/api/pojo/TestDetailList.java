/*
 * One test result whose id, name, value and alarm are all strings, built either by Jackson or by
 * the four-argument constructor.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "id",
        "name",
        "value",
        "alarm"
})
public class TestDetailList {

    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("value")
    public String value;
    @JsonProperty("alarm")
    public String alarm;

    // Kept for Jackson, which needs a no-argument constructor to bind this type.
    public TestDetailList(){

    }

    // The argument order is id, name, value, alarm. Swapping two String arguments still compiles
    // but stores them in the wrong fields.
    public TestDetailList(String id,String name,String value,String alarm) {
        this.id = id;
        this.name=name;
        this.value=value;
        this.alarm=alarm;
    }
}
