package com.rallatra.healthhub.api.request;

import com.rallatra.healthhub.api.pojo.FinancialExchange;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface FinanceRequest {
    /**
     * There is no rallatraRest prefix, so this needs a base URL that serves yql directly.
     */
    @GET("yql")
    Call<FinancialExchange> getFinanceExchange(@QueryMap Map<String,String> fields);
}
