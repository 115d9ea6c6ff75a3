/*
 * Stores one geo IP location as JSON in BrowserSettings through a Moshi adapter, and reads it back
 * either directly or as LiveData that decodes each stored JSON string. It also uses the stored
 * sync timestamp to decide whether a new IP sync is due.
 */
package com.android.airfind.browsersdk.home.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.android.airfind.browsersdk.BrowserSettings
import com.android.airfind.browsersdk.home.api.moshi
import com.android.airfind.browsersdk.home.dao.IpLocation
import com.android.airfind.browsersdk.util.ConfigurationHelper

class IpCache(private val browserSettings: BrowserSettings) {

    // Cached geo IP response, stored as JSON in the browser settings; null when missing or unparsable
    var ipResponseCache: IpLocation?
        get() {
            try {
                val geoIpResponse = browserSettings.geoIpResponse
                val adapter = moshi.adapter(IpLocation::class.java)
                return adapter.fromJson(geoIpResponse)
            } catch (e: Throwable) {
            }
            return null
        }
        set(ipLocation) {
            browserSettings.setGeoIpResponse(moshi.adapter(IpLocation::class.java).toJson(ipLocation))
        }

    private val lastTimestamp: Long
        get() = browserSettings.geoIpLastTimeStamp

    val geoIpLiveData: LiveData<IpLocation?>
        get() {
            val geoIpResponseLiveData = BrowserSettings.getInstance().geoIpResponseLiveData
            // Each emitted string is decoded as it arrives, and a decode failure maps to a null
            // value, so the LiveData keeps emitting.
            return geoIpResponseLiveData.map { geoIpResponse ->
                try {

                    moshi.adapter(IpLocation::class.java).fromJson(geoIpResponse)
                } catch (e: Throwable) {
                    null
                }
            }
        }

    fun enoughTimeHasPassedSinceLastIpSync(): Boolean {
        // The check is inclusive: with a timeout of 3600000 ms and a last sync exactly 3600000 ms
        // ago, the result is true.
        return (System.currentTimeMillis() - lastTimestamp)
                .let { it >= ConfigurationHelper.getHomePageSyncTimeoutInMillis() }
    }

    companion object {
        /**
         * Built lazily on first access and bound to the BrowserSettings singleton.
         */
        val instance: IpCache by lazy {
            IpCache(BrowserSettings.getInstance())
        }
    }
}
