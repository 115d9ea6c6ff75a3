package com.android.airfind.browsersdk.home.api

/**
 * One section of the home page configuration: its [name] (e.g. "androidNews") and its [props]
 * as parsed from JSON (numbers come as Double).
 */
data class HomePageComponent(
    val name: String,
    val props: Map<String, Any?>,
)
