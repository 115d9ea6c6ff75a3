/*
 * Persists the home page configuration response as JSON in BrowserSettings, together with the time
 * it was saved, and decodes it back on read. setHomePageConfiguration serialises the response with
 * the shared Moshi adapter and stamps the current time. Readers get either a one-off decoded value
 * or a LiveData mapped from the stored JSON string, and each yields null when decoding throws. The
 * stamp feeds the timeout check that repositories use to decide whether to refetch.
 */
package com.android.airfind.browsersdk.home.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.android.airfind.browsersdk.BrowserSettings
import com.android.airfind.browsersdk.home.api.HomePageConfigurationResponse
import com.android.airfind.browsersdk.home.api.moshi
import com.android.airfind.browsersdk.util.ConfigurationHelper

class HomePageConfigurationCache(
    private val browserSettings: BrowserSettings,
) {

    val defaultHomePage: String
        get() {
            return browserSettings.homePage
        }

    fun setHomePageConfiguration(value: HomePageConfigurationResponse?) {
        browserSettings.homePageConfigurationResponse =
            moshi.adapter(HomePageConfigurationResponse::class.java).toJson(value)
        browserSettings.lastConfigurationTimestamp = System.currentTimeMillis()
    }

    private val lastConfigurationTimestamp: Long
        get() = browserSettings.lastConfigurationTimestamp

    val homePageConfiguration: HomePageConfigurationResponse?
        get() {
            return try {
                val json = browserSettings.homePageConfigurationResponse
                return moshi.adapter(HomePageConfigurationResponse::class.java).fromJson(json)
            } catch (t: Throwable) {
                null
            }
        }

    val homePageConfigurationLiveData: LiveData<HomePageConfigurationResponse?>
        get() {
            return BrowserSettings.getInstance().homePageConfigurationResponseLiveData.map {
                return@map try {
                    return@map moshi.adapter(HomePageConfigurationResponse::class.java).fromJson(it)
                } catch (t: Throwable) {
                    return@map null
                }
            }
        }

    fun enoughTimeHasPassedSinceLastHomePageConfigurationSync(): Boolean {
        // Example: saved at 1,000 ms, now 61,000 ms and a timeout of 60,000 ms gives 60,000 >=
        // 60,000, so a sync is due.
        return System.currentTimeMillis() - lastConfigurationTimestamp >= ConfigurationHelper.getHomePageSyncTimeoutInMillis()
    }

    companion object {
        val instance: HomePageConfigurationCache by lazy {
            HomePageConfigurationCache(
                BrowserSettings.getInstance()
            )
        }
    }
}
