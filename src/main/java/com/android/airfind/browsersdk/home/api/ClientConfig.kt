/*
 * Immutable record of a client's brand, names, country, language, analytics timing flag and
 * variant number, with a generated JSON adapter.
 */
package com.android.airfind.browsersdk.home.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientConfig(
    val brand: String,
    val gaTiming: Boolean,
    val clientid: String,
    val clientLongName: String,
    val clientName: String,
    val country: String,
    val language: String,
    val variant: Int
)
