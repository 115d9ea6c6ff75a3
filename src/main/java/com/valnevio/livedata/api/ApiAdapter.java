/*
 * Creates the live-data Retrofit service with Gson bodies and the LiveData call adapter.
 */
package com.valnevio.livedata.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the live-data backend (Gson bodies, LiveData results).
 */
public class ApiAdapter {

    private static final String BASE_URL = "https://api.livedata-service.example/";

    public ValnevioLiveDataApiService provideValnevioCommonApiService() {
        // Each call builds a new Retrofit instance; a backend.url system property replaces the
        // built-in base URL, which must end in a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build()
                .create(ValnevioLiveDataApiService.class);
    }
}
