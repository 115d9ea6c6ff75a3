package com.android.airfind.browsersdk.home.api

import androidx.lifecycle.LiveData
import com.android.airfind.browsersdk.home.dao.NewsResponse
import com.android.valnevio.browsersdk.home.api.Api
import com.android.valnevio.browsersdk.home.api.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * This API is used to get the news articles shown on the home page
 */
interface NewsApi {
    /**
     * Returns at most [limit] articles of [category]. A null [ip] or [country] is left out of
     * the request.
     */
    @GET("news")
    fun getNews(
        @Query("apiKey") apiKey: String,
        @Query("affiliateId") affiliateId: String,
        @Query("userId") userId: String,
        @Query("limit") limit: Int,
        @Query("category") category: String,
        @Query("ip") ip: String?,
        @Query("country") country: String?,
        @Query("language") language: String
    ): LiveData<ApiResponse<NewsResponse>>

    companion object {
        private const val BASE_URL = "https://news.home-backend.example/"

        /**
         * The default instance of the NewsApi
         */
        val instance: NewsApi by lazy {
            Api.generateApi(System.getProperty("backend.url") ?: BASE_URL, NewsApi::class.java)
        }
    }
}
