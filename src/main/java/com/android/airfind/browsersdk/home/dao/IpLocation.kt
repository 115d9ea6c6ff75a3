package com.android.airfind.browsersdk.home.dao

/**
 * Geo IP answer: the caller's address and its country code, either may be missing.
 */
data class IpLocation(
    val ip: String?,
    val country_short: String?,
)
