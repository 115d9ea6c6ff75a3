/*
 * Provides the home page configuration for a client and affiliate as observable LiveData through a
 * NetworkBoundResource. The hooks request the Android page from HomePageApi when no configuration
 * is cached or the cache's sync timeout has elapsed. Each fetched response is persisted through
 * HomePageConfigurationCache. Local data is read by mapping the cache's LiveData of decoded
 * responses into HomePageConfiguration values wrapped as Resource.Success. A lazily created shared
 * instance uses the default executors, API and cache.
 */
package com.android.airfind.browsersdk.home.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.android.valnevio.browsersdk.home.api.ApiResponse
import com.android.airfind.browsersdk.home.api.HomePageApi
import com.android.airfind.browsersdk.home.api.HomePageConfigurationResponse
import com.android.airfind.browsersdk.home.api.Resource

class HomePageConfigurationRepository internal constructor(
    private val appExecutors: AppExecutors,
    private val homePageApi: HomePageApi,
    private val homePageConfigurationCache: HomePageConfigurationCache,
) {

    fun getHomePageConfiguration(
        clientId: String,
        affiliateId: String
    ): LiveData<Resource<HomePageConfiguration?>> {
        return object :
            NetworkBoundResource<HomePageConfiguration, HomePageConfigurationResponse>(appExecutors) {
            override fun shouldFetch(data: HomePageConfiguration?): Boolean {
                return if (data == null) true else {
                    homePageConfigurationCache.enoughTimeHasPassedSinceLastHomePageConfigurationSync()
                }
            }

            override fun createCall(): LiveData<ApiResponse<HomePageConfigurationResponse>> {
                return homePageApi
                    .getHomePageConfigurationLiveData(HomePageApi.ANDROID_PAGE, clientId, affiliateId)
            }

            override fun saveCallResult(item: HomePageConfigurationResponse) {
                homePageConfigurationCache.setHomePageConfiguration(item)
            }

            override fun loadFromLocalStorage(): LiveData<Resource<HomePageConfiguration?>> {
                return homePageConfigurationCache.homePageConfigurationLiveData.map {
                    // A missing or undecodable stored response arrives here as null and is still
                    // wrapped as Success with null data, which makes shouldFetch request the
                    // network.
                    Resource.Success(it?.toHomePageConfiguration())
                }
            }
        }.asLiveData()
    }

    /**
     * Returns the plain home page setting held by BrowserSettings, separate from the fetched
     * configuration.
     */
    fun getDefaultHomePage(): String {
        return homePageConfigurationCache.defaultHomePage
    }

    companion object {
        val instance: HomePageConfigurationRepository by lazy {
            HomePageConfigurationRepository(
                AppExecutors.instance,
                HomePageApi.instance,
                HomePageConfigurationCache.instance
            )
        }
    }
}
