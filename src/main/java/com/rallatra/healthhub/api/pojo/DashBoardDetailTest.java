/*
 * Wraps a list of TestDetailList items under the testDetailList key, built empty by Jackson or
 * from an existing list.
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
        "testDetailList"
})
public class DashBoardDetailTest {

    @JsonProperty("testDetailList")
    public List<TestDetailList> testDetailList = null;

    // No-argument constructor that Jackson uses when reading JSON.
    public DashBoardDetailTest() {
    }

    // Keeps the given list reference itself; passing null omits the key on writing.
    public DashBoardDetailTest(List<TestDetailList> testDetailList) {
        this.testDetailList = testDetailList;
    }
}
