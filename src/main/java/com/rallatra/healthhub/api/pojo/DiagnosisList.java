/*
 * Model holding a single name under the JSON key name. It is carried across Android Parcels
 * through DiagnosisList$$Parcelable.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import org.parceler.Parcel;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name"
})
@Parcel
public class DiagnosisList {

    @JsonProperty("name")
    public String name;
}
