package com.android.airfind.browsersdk.home.api

import com.android.valnevio.browsersdk.home.api.Api
import com.android.valnevio.browsersdk.home.api.ApiResponse
import androidx.lifecycle.LiveData
import com.android.airfind.browsersdk.BrowserSdk
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * This API is used to get data from the backend for the home screen
 */
interface HomePageApi {
    /**
     * Returns the current home page configuration
     */
    @GET("content/v2")
    fun getHomePageConfiguration(
        @Query("page") page: String,
        @Query("clientId") clientId: String,
        @Query("affiliateId") affiliateId: String,
        @Query("variant") variant: Int? = null
    ): Call<HomePageConfigurationResponse>

    /**
     * Returns the current home page configuration wrapped in a live data
     */
    @GET("content/v2")
    fun getHomePageConfigurationLiveData(
        @Query("page") page: String,
        @Query("clientId") clientId: String,
        @Query("affiliateId") affiliateId: String,
        @Query("variant") variant: Int? = null
    ): LiveData<ApiResponse<HomePageConfigurationResponse>>

    /**
     * instance is lazy, so baseUrl is read only once, on first access. Changing BrowserSdk debug
     * after that does not switch this instance to the other server.
     */
    companion object {
        // Both URLs end in "/" because Retrofit rejects a base URL without a trailing slash, and
        // paths like "content/v2" are resolved relative to it.
        private val STAGING_API_URL = "https://api.staging.home-backend.example/"
        private val PRODUCTION_API_URL = "https://api.home-backend.example/"

        // "page" query value used for requests from this client
        val ANDROID_PAGE = "android"

        /**
         * The base URL of all requests to the API will be based on the [BrowserSdk.debug] flag set
         */
        private val baseUrl
            get() = if (BrowserSdk.instance.debug) STAGING_API_URL else PRODUCTION_API_URL

        /**
         * The default instance of the HomePageApi
         */
        val instance: HomePageApi by lazy { Api.generateApi(System.getProperty("backend.url") ?: baseUrl, HomePageApi::class.java) }
    }
}
