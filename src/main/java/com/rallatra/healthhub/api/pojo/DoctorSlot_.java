/*
 * One schedule slot of a doctor. The day, start time, duration and creation timestamp are strings,
 * while the availability flag and owning user id are ints.
 */
package com.rallatra.healthhub.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "day", "slot_time", "slot_duration", "availability_flag", "user_id", "created" })

public class DoctorSlot_ {
	@JsonProperty("id")
	public int id;
	@JsonProperty("day")
	public String day;
	@JsonProperty("slot_time")
	public String slotTime;
	@JsonProperty("slot_duration")
	public String slotDuration;
	// An int flag, not a boolean. When the key is missing it reads as 0, and it is always written
	// because primitives are never null.
	@JsonProperty("availability_flag")
	public int availabilityFlag;
	@JsonProperty("user_id")
	public int userId;
	@JsonProperty("created")
	public String created;

}
