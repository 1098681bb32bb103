package com.evlavan.evlavan.webservices;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client on WebConfig.BASE_URL, built on the first call, so the base URL must be set
 * before then. Every path of ApiInterface, the json files included, resolves against it.
 * Callbacks are delivered on the main thread.
 */
public class APIClient {

    private static ApiInterface apiInterface;
    private static String baseUrl;

    /**
     * Built again only if WebConfig.BASE_URL has been changed since.
     */
    public static ApiInterface getClient() {
        if (apiInterface == null || !WebConfig.BASE_URL.equals(baseUrl)) {
            baseUrl = WebConfig.BASE_URL;
            // Photo and audio uploads are multipart, so the timeouts are generous.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }
}
