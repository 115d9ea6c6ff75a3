/*
 * Builds a LiveData stream of news by combining IP location, affiliate id and API key, and adding
 * the stored user id. Each new combination starts a network-bound load that reads the JSON cache,
 * decides whether to fetch, and saves new responses to NewsCache. switchMap moves to the newest
 * load whenever any input emits.
 */
package com.android.airfind.browsersdk.home.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.android.airfind.browsersdk.AfSharedPrefManager
import com.android.valnevio.browsersdk.home.api.ApiResponse
import com.android.airfind.browsersdk.home.api.NewsApi
import com.android.airfind.browsersdk.home.api.Resource
import com.android.airfind.browsersdk.home.dao.IpLocation
import com.android.airfind.browsersdk.home.dao.NewsResponse
import com.android.valnevio.browsersdk.util.livedata.combineLatest
import java.util.Locale

class NewsRepository(
    private val appExecutors: AppExecutors,
    private val newsApi: NewsApi,
    private val newsCache: NewsCache
) {

    companion object {

        val instance: NewsRepository by lazy {
            NewsRepository(
                appExecutors = AppExecutors.instance,
                newsApi = NewsApi.instance,
                newsCache = NewsCache.instance
            )
        }
    }

    /**
     * The location LiveData is obtained once for each repository, so every getNews call shares the
     * same geo-IP source.
     */
    private val geoIpLiveData: LiveData<Resource<IpLocation?>> = GeoIpRepository.instance.getIpLocation()

    /**
     * location.data may be null, and then ip and country reach the API as null. The user id is
     * reread from preferences on every combined emission.
     */
    fun getNews(category: String = "Top News", limit: Int = 10): LiveData<Resource<News?>> = geoIpLiveData.combineLatest(
        ConfigurationRepository.instance.affiliateIdLiveData,
        ConfigurationRepository.instance.apiKeyLiveData
    ) { location, affiliateId, apiKey ->
        Data(
            apiKey = apiKey,
            affiliateId = affiliateId,
            userId = AfSharedPrefManager.loadFromPref(),
            location = location.data
        )
    }.switchMap {
        // The language is taken from the device's default locale each time this runs, for example
        // "en".
        callNewsApi(
            apiKey = it.apiKey,
            affiliateId = it.affiliateId,
            userId = it.userId,
            category = category,
            limit = limit,
            ip = it.location?.ip,
            country = it.location?.country_short,
            language = Locale.getDefault().language
        )
    }

    private fun callNewsApi(
        apiKey: String,
        affiliateId: String,
        userId: String,
        category: String,
        limit: Int,
        ip: String?,
        country: String?,
        language: String
    ): LiveData<Resource<News?>> {
        return object : NetworkBoundResource<News, NewsResponse>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<NewsResponse>> {
                return newsApi.getNews(
                    apiKey = apiKey,
                    affiliateId = affiliateId,
                    userId = userId,
                    limit = limit,
                    category = category,
                    ip = ip,
                    country = country,
                    language = language
                )
            }

            /**
             * Returns true when there is no cached news, or when the last saved response is at
             * least the sync timeout old.
             */
            override fun shouldFetch(data: News?): Boolean {
                return data == null ||
                        newsCache.enoughTimeHasPassedSinceLastNewsSync()
            }

            override fun loadFromLocalStorage(): LiveData<Resource<News?>> {
                // The cache holds a single response whatever the category. The category from this
                // getNews call is attached while mapping.
                return newsCache.newsResponseLiveData.map {
                    Resource.Success(it?.toNews(category = category))
                }
            }

            override fun saveCallResult(item: NewsResponse) {
                // Setting this property also refreshes the sync timestamp, which restarts the
                // staleness window used by shouldFetch.
                newsCache.newsResponseCache = item
            }
        }.asLiveData()
    }

}
