/*
 * Declares the live-data backend's two GET calls as a Retrofit interface. Both return LiveData of
 * ApiResponse, so these methods only work once the Retrofit instance has a call adapter that
 * produces LiveData.
 */
package com.valnevio.livedata.api;

import androidx.lifecycle.LiveData;

import com.valnevio.livedata.dao.AppOffersResponse;
import com.valnevio.livedata.dao.IpLocation;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Live-data backend calls; paths are relative to the base URL of ApiAdapter.
 */
public interface ValnevioLiveDataApiService {

    /**
     * Each argument goes out as a query parameter of the same name, with numbers and booleans as
     * text: limit 10 and isOrganic false become limit=10 and isOrganic=false. A null String
     * argument leaves its parameter out.
     */
    @GET("offers")
    LiveData<ApiResponse<AppOffersResponse>> getAppOffers(@Query("apiKey") String apiKey,
                                                          @Query("platform") String platform,
                                                          @Query("limit") int limit,
                                                          @Query("partnerId") String partnerId,
                                                          @Query("country") String country,
                                                          @Query("userId") String userId,
                                                          @Query("isOrganic") boolean isOrganic);

    /**
     * Sends no query parameters, and the answer is parsed into IpLocation.
     */
    @GET("ipgeocoder")
    LiveData<ApiResponse<IpLocation>> getLocationFromIP();
}
