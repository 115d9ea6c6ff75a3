package com.android.valnevio.browsersdk.util

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit

private const val ICON_SHARED_PREFS = "af_browser_icon_shared_prefs"

/**
 * Cache for the url of website icons, relies upon SharedPreferences.
 *
 * @property context Context used to access SharedPreferences
 * @property timeoutUnit Field for the TimeUnit that the timeout value represents, so the application
 * uses the [TimeUnit.DAYS] by default.
 * @property timeoutValue Determines the point at which the cache data should get cleared, defaults
 * to 5 days.
 * @param maxItems The maximum number of keys to store. If the number of keys in the cache
 * exceeds this value, the contents of the cache get reset on the next write.
 * @constructor Create WebsiteIconUrlCache instance
 */
class WebsiteIconUrlCache(
    val context: Context,
    private val timeoutUnit: TimeUnit = TimeUnit.DAYS,
    private val timeoutValue: Long = 5,
    private val maxItems: Int = 200
) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(ICON_SHARED_PREFS, Context.MODE_PRIVATE)

    /**
     * This retrieves the icon Url from the cache that was previously associated with this provided
     * domain. If there was no entry associated with the provided key, or the entry has expired,
     * then null is returned.
     *
     * @param domain The key used to find the previously cached icon url.
     * @return Previously cached Icon Url or null, if one was not found
     */
    fun getIconUrlForDomain(domain: String): String? =
        if (hasEnoughTimePassedSinceLastWrite(domain)) {
            // Expired entries are only removed here, when read; nothing else sweeps them.
            clearIconUrlForDomain(domain)
            null
        } else {
            sharedPreferences.getString(domain, null)
        }

    /**
     * A missing timestamp reads as 0, so an entry without one always counts as expired. With the
     * defaults the limit is 5 × 86,400,000 = 432,000,000 ms.
     */
    private fun hasEnoughTimePassedSinceLastWrite(domain: String) =
        System.currentTimeMillis() - getLastWriteTimestamp(domain) >= timeoutUnit.toMillis(timeoutValue)

    private fun getLastWriteTimestamp(domain: String): Long =
        sharedPreferences.getLong(getTimestampKeyForDomain(domain), 0)

    /**
     * This stores the icon Url in the cache for a given domain, along with the time of the write.
     *
     * @param domain The key that is associated with the given icon url
     * @param iconUrl A valid URL that indicates where an image of the website may be retrieved.
     */
    fun setIconUrlForDomain(domain: String, iconUrl: String) {
        // Every domain stores two keys, the URL and its timestamp. With maxItems 200, 101 domains
        // give 202 keys, so the next write resets the cache.
        val editor = if (sharedPreferences.all.keys.size > maxItems) {
             sharedPreferences.edit().clear()
        } else {
            sharedPreferences.edit()
        }
        // SharedPreferences applies clear() before the puts in the same edit, so the entry written
        // here survives the reset.
        editor.putString(domain, iconUrl)
            .putLong(getTimestampKeyForDomain(domain), System.currentTimeMillis())
            .apply()
    }

    private fun clearIconUrlForDomain(domain: String) {
        // Zeroing the timestamp keeps the domain expired until the next write, and its timestamp
        // key still counts toward maxItems.
        sharedPreferences.edit().putString(domain, null)
            .putLong(getTimestampKeyForDomain(domain), 0)
            .apply()
    }

    private fun getTimestampKeyForDomain(domain: String) = "${domain}_timestamp"
}
