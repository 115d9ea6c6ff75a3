/*
 * Status code and description read from JSON error bodies.
 */
package com.android.valnevio.browsersdk.home.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiStatusResponse(val statusCode: Int, val statusDescription: String)
