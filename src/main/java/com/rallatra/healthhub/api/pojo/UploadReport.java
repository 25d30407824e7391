/*
 * Holds a report's name and link as JSON and is parcelled by UploadReport$$Parcelable. It sets no
 * ignoreUnknown, so unless the ObjectMapper turns that check off, an unrecognised key fails the
 * read.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import org.parceler.Parcel;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "link"
})
@Parcel
public class UploadReport {

    @JsonProperty("name")
    public String name;
    @JsonProperty("link")
    public String link;

}
