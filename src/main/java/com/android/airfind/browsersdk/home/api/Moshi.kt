package com.android.airfind.browsersdk.home.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The Moshi used for the home backends and their caches. Kotlin classes are read by reflection;
 * ClientConfig and ApiStatusResponse use their hand-written adapters.
 */
val moshi: Moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()
