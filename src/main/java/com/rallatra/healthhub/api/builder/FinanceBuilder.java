package com.rallatra.healthhub.api.builder;

import com.rallatra.healthhub.others.Constants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit for the currency exchange service at Constants.FINANCIAL_EXCHANGE_LINK.
 */
public class FinanceBuilder {
    private static OkHttpClient client;
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            client = new OkHttpClient();
            retrofit = BasicBuilder.build(Constants.FINANCIAL_EXCHANGE_LINK, client);
        }
        return retrofit;
    }

    /**
     * Cancels every call queued or running on this client.
     */
    public static synchronized void cancelAllTask() {
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }
}
