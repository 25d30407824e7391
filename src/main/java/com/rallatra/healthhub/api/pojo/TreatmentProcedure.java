/*
 * Holds a single procedure name under JSON key name; TreatmentProcedure$$Parcelable parcels it
 * through the public field and the implicit no-argument constructor.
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
public class TreatmentProcedure {

    @JsonProperty("name")
    public String name;

}
