/*
 * Retrofit service for a place autocomplete query: the relative path is joined to the Retrofit
 * base URL, each argument becomes a query parameter, and the returned Call runs only once executed
 * or enqueued.
 */
package com.ixmerix.autoglow.mapapi;

import com.ixmerix.autoglow.mapmodel.MapPlacesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MapJsonApiService {

    @GET("maps/api/place/autocomplete/json")
    Call<MapPlacesResponse> onGetPlaces(@Query("language") String language,
                                        @Query("key") String key,
                                        @Query("input") String input,
                                        @Query("components") String components);
}
