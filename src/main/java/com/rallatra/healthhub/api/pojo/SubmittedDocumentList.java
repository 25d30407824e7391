/*
 * Describes one document record: owner id, file name and type, document category, numeric status,
 * and created and modified stamps.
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
        "user_id",
        "file_name",
        "file_type",
        "document_type",
        "status",
        "created",
        "modified"
})
public class SubmittedDocumentList {

    @JsonProperty("id")
    public int id;
    @JsonProperty("user_id")
    public int userId;
    @JsonProperty("file_name")
    public String fileName;
    @JsonProperty("file_type")
    public String fileType;
    @JsonProperty("document_type")
    public String documentType;
    @JsonProperty("status")
    public int status;
    @JsonProperty("created")
    public String created;
    // Typed as Object, so Jackson stores whatever JSON type arrives, such as null, a String or a
    // Map. Callers must check its type before using it.
    @JsonProperty("modified")
    public Object modified;

}
