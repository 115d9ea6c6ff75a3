/*
 * Pairs a client configuration with the ordered list of home page components it applies to.
 */
package com.android.airfind.browsersdk.home.repository

import com.android.airfind.browsersdk.home.api.ClientConfig
import com.android.airfind.browsersdk.home.api.HomePageComponent

data class HomePageConfiguration(
    val clientConfig: ClientConfig,
    val components: List<HomePageComponent>,
)
