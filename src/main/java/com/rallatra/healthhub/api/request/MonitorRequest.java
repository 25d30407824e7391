package com.rallatra.healthhub.api.request;

import com.rallatra.healthhub.api.pojo.RpmBP;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MonitorRequest {

    /**
     * There is no rallatraRest prefix, so the base URL must serve monitoring.php directly.
     */
    @GET("monitoring.php")
    Call<RpmBP> getBP(@QueryMap Map<String,String> field);
}
