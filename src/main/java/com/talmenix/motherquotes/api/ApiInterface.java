/*
 * Retrofit declarations of three GET endpoints under /api/v1: config takes the app name and an
 * account key and yields one App, while images and quotes take only the app name and yield lists.
 * Each returns an unstarted Call.
 */
package com.talmenix.motherquotes.api;

import com.talmenix.motherquotes.model.App;
import com.talmenix.motherquotes.model.Images;
import com.talmenix.motherquotes.model.Quotes;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.HTTP;
import retrofit2.http.Query;

public interface ApiInterface {

    @HTTP(method = "GET", path = "/api/v1/config")
    Call<App> fetchAppConfig(
            @Query("app") String applicationName,
            @Query("account") String accountKey
    );

    @HTTP(method = "GET", path = "/api/v1/images")
    Call<ArrayList<Images>> fetchAllImages(
            @Query("app") String applicationName
    );

    @HTTP(method = "GET", path = "/api/v1/quotes")
    Call<ArrayList<Quotes>> fetchAllQuotes(
            @Query("app") String applicationName
    );

}
