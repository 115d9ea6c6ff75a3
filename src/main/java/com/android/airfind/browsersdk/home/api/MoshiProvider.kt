package com.android.airfind.browsersdk.home.api

import com.squareup.moshi.Moshi

/**
 * Returns the shared [moshi] instance.
 */
fun getMoshi(): Moshi = moshi
