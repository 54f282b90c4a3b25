package com.talmenix.motherquotes.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The quotes API server. The system property "quotes.api.url" points runs and tests at another
     * one.
     */
    public static final String DEFAULT_BASE_URL = "https://quotesdev.example/";

    /**
     * Callbacks are delivered on the main looper, as on a device, also where Retrofit does not
     * see Android.
     */
    public static Retrofit getApiClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("quotes.api.url", DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
