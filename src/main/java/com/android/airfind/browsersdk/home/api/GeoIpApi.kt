package com.android.airfind.browsersdk.home.api

import com.android.valnevio.browsersdk.home.api.Api
import com.android.valnevio.browsersdk.home.api.ApiResponse
import androidx.lifecycle.LiveData
import com.android.airfind.browsersdk.home.dao.IpLocation
import retrofit2.http.GET

/**
 * This API is used to get information about the user's current location
 */
interface GeoIpApi {
    /**
     * Returns the user's current location, if it can be determined from their IP address
     */
    @GET("ipgeocoder")
    fun getLocationFromIP(): LiveData<ApiResponse<IpLocation>>

    /**
     * The instance is created on first access and reused after that.
     */
    companion object {
        // Retrofit needs a base URL that ends in "/". The "ipgeocoder" path resolves relative to
        // it.
        private const val BASE_URL = "https://geo.home-backend.example/"

        /**
         * The default instance of the GeoIpApi
         */
        val instance: GeoIpApi by lazy { Api.generateApi(System.getProperty("backend.url") ?: BASE_URL, GeoIpApi::class.java) }
    }
}
