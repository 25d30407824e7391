/*
 * Pairs a boolean "statue" flag with a list of EhrSystemicExamination records. Unknown keys are
 * ignored when reading.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statue",
        "ehr_Systemic Examination"
})
public class EhrSystematicExaminations {

    @JsonProperty("statue")
    public boolean statue;
    // The JSON key reads "Systemic", with a space, and must match exactly for the list to be
    // filled. Otherwise the list stays at its initial empty value.
    @JsonProperty("ehr_Systemic Examination")
    public List<EhrSystemicExamination> ehrSystemicExamination = new ArrayList<EhrSystemicExamination>();

}
