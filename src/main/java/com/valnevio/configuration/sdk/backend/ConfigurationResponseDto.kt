package com.valnevio.configuration.sdk.backend

import com.google.gson.JsonObject

/** Body of the configuration API: statusCode 0 means success. */
internal data class ConfigurationResponseDto(
    val statusCode: Int?,
    val statusDescription: String?,
    val configuration: Map<String, String>?
)

/** The same body, with the configuration kept as a JSON object. */
internal data class UiConfigResponseDto(
    val statusCode: Int?,
    val statusDescription: String?,
    val configuration: JsonObject?
)
