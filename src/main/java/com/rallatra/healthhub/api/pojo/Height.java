/*
 * Holds three strings under the JSON keys "1", "2" and "3", with a lookup that picks one by its
 * key string.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"1", "2", "3"})
public class Height {

    @JsonProperty("1")
    public String _1;
    @JsonProperty("2")
    public String _2;
    @JsonProperty("3")
    public String _3;

    // Maps "1", "2" or "3" to _1, _2 or _3, so getIndexedString("2") returns _2. Any other key
    // returns null. Calling equals on the literal keeps a null argument from throwing.
    public String getIndexedString(String Index){

        if("1".equals(Index)){
            return _1;
        }
        if("2".equals(Index)){
            return _2;
        }
        if("3".equals(Index)){
            return _3;
        }
        return null;
    }

}
