package com.rallatra.healthhub.api.builder;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rallatra.healthhub.others.Constants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Retrofit for the app's backend. The host comes from the system property "healthhub.host"
 * (e.g. http://127.0.0.1:8089/), else Constants.HOST_LINK. Replies are delivered on the main
 * thread, as Retrofit does by itself only on Dalvik.
 */
public class BasicBuilder {
    private static Retrofit retrofit;
    private static Retrofit monitor;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = build(host(), new OkHttpClient());
        }
        return retrofit;
    }

    /**
     * MonitorRequest's base, Constants.MONITOR_HOST_URL on the same host, sharing getClient()'s
     * OkHttpClient.
     */
    public static synchronized Retrofit getMonitorClient() {
        if (monitor == null) {
            String path = Constants.MONITOR_HOST_URL.substring(Constants.HOST_LINK.length());
            monitor = build(host() + path, (OkHttpClient) getClient().callFactory());
        }
        return monitor;
    }

    private static String host() {
        return System.getProperty("healthhub.host", Constants.HOST_LINK);
    }

    static Retrofit build(String baseUrl, OkHttpClient client) {
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(main::post)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build();
    }
}
