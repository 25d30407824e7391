/*
 * Reference lists of degrees, specialities and MCI entries, each mapped from its own JSON array
 * key. It has the same three-list shape as DoctorDegree but uses the Master element types.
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
@JsonPropertyOrder({ "master_degree", "master_speciality", "master_mci" })

public class DoctorMasterDegree {
	// Each list starts empty, so a missing key leaves an empty list instead of null.
	@JsonProperty("master_degree")
	public List<MasterDegree> masterDegree = new ArrayList<MasterDegree>();
	@JsonProperty("master_speciality")
	public List<MasterSpeciality> masterSpeciality = new ArrayList<MasterSpeciality>();
	@JsonProperty("master_mci")
	public List<MasterMci> masterMci = new ArrayList<MasterMci>();

}
