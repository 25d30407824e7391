/*
 * Holds one string under the JSON key 1 and returns it through getIndexedString.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "1"
})
public class Weight {
    // Matches the index as a string: "1" returns _1, and any other value returns null. A null
    // index makes the switch throw, and the catch turns that into a null result too.
    public String getIndexedString(String Index){
        String returnVal = null;
        try{
            switch (Index){
                case "1":returnVal = this._1;break;
            }
        }catch (Exception e){
            return returnVal;
        }
        return returnVal;
    }
    // A Java name cannot start with a digit, so this annotation binds the key 1 to _1.
    @JsonProperty("1")
    public String _1;

}
