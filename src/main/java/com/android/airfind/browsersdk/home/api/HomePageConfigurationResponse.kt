package com.android.airfind.browsersdk.home.api

/**
 * Body of the home configuration request (content/v2): the client config and the page's
 * components in display order.
 */
data class HomePageConfigurationResponse(
    val config: ClientConfig,
    val children: List<HomePageComponent>,
)
