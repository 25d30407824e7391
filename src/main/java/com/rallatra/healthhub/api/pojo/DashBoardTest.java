/*
 * Wraps the testList array of TestList items in one field, built empty by Jackson or from a list.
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
        "testList"
})
public class DashBoardTest {

    @JsonProperty("testList")
    public List<TestList> testList = null;

    public DashBoardTest() {
    }

    public DashBoardTest(List<TestList> testList) {
        // Stores the list reference as given; a null list is left out of written JSON.
        this.testList = testList;
    }
}
