package com.ixmerix.autoglow.mapapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MapJsonServiceHandler {

    /**
     * Retrofit rejects a base URL that does not end in "/". The autoglow.maps.base.url system
     * property replaces the host, and maps/api/place/autocomplete/json resolves under it.
     */
    private static final String BASE_URL = System.getProperty("autoglow.maps.base.url", "https://maps.googleapis.com/");

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private static Gson gson = new GsonBuilder().setLenient().create();
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson));

    private static Retrofit retrofit;

    /**
     * No headers are added: the places API takes its key as a query parameter.
     */
    public static MapJsonApiService getMapJsonApiService() {
        builder.client(httpClient.build());
        retrofit = builder.build();
        return retrofit.create(MapJsonApiService.class);
    }

}
