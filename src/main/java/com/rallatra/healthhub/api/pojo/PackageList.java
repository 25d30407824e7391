/*
 * Describes one package with a string id, a name, three integer prices and a tax figure, and
 * prints as its package name. No ignoreUnknown is set, so extra keys depend on the mapper's
 * setting.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "package_name",
        "management_price",
        "rallatra_nurse_price",
        "rallatra_message_price",
        "tax"
})
public class PackageList {

    @JsonProperty("id")
    public String id;
    @JsonProperty("package_name")
    public String packageName;
    @JsonProperty("management_price")
    public int managementPrice;
    @JsonProperty("rallatra_nurse_price")
    public int rallatraNursePrice;
    @JsonProperty("rallatra_message_price")
    public int rallatraMessagePrice;
    @JsonProperty("tax")
    public int tax;

    @Override
    public String toString() {
        // Null when "package_name" was absent.
        return packageName;
    }
}
