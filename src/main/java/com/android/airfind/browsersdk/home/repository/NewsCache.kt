/*
 * Stores one news response as JSON in BrowserSettings and parses it back, either on demand or as
 * LiveData. Each write also records the current time, which the staleness check compares with the
 * configured home-page sync timeout.
 */
package com.android.airfind.browsersdk.home.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.android.airfind.browsersdk.BrowserSettings
import com.android.airfind.browsersdk.home.api.getMoshi
import com.android.airfind.browsersdk.home.dao.NewsResponse
import com.android.airfind.browsersdk.util.ConfigurationHelper

class NewsCache(
    private val browserSettings: BrowserSettings
) {
    companion object {
        val instance: NewsCache by lazy {
            NewsCache(BrowserSettings.getInstance())
        }
    }

    var newsResponseCache: NewsResponse?
        get() = runCatching {
            // runCatching turns any parse exception into null, so callers treat unreadable JSON as
            // no cache.
            getMoshi().adapter(NewsResponse::class.java).fromJson(browserSettings.getNewsResponse())
        }.getOrNull()
        set(value) {
            browserSettings.setNewsResponse(
                getMoshi().adapter(NewsResponse::class.java).toJson(value)
            )
            // The timestamp is written after the JSON, so staleness is measured from the last
            // saved response.
            browserSettings.setLastNewsTimestamp(
                System.currentTimeMillis()
            )
        }

    private val lastTimestamp: Long
        get() = browserSettings.getLastNewsTimestamp()

    val newsResponseLiveData: LiveData<NewsResponse?>
        get() = BrowserSettings.getInstance().getNewsResponseLiveData().map {
            runCatching {
                getMoshi().adapter(NewsResponse::class.java).fromJson(it)
            }.getOrNull()
        }

    fun enoughTimeHasPassedSinceLastNewsSync(): Boolean {
        // The check includes the boundary. With a 60,000 ms timeout and a sync at 100,000, this
        // returns true from 160,000 on.
        return System.currentTimeMillis() - lastTimestamp >=
                ConfigurationHelper.getHomePageSyncTimeoutInMillis()
    }
}
