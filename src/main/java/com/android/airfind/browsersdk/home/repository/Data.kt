/*
 * Bundles affiliate id, API key and user id with a location that may be null.
 */
package com.android.airfind.browsersdk.home.repository

import com.android.airfind.browsersdk.home.dao.IpLocation

internal data class Data(
    val affiliateId: String,
    val apiKey: String,
    val userId: String,
    val location: IpLocation?
)
