/*
 * Reads the app's client, app, affiliate and api-key values from its manifest meta-data once, when
 * the object is constructed.
 */
package com.valnevio.configuration.sdk

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's own ids, read from its manifest's meta-data, sent with every configuration request.
 */
internal class Configuration(context: Context) {
    private val metaData = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

    /**
     * A missing key or missing meta-data gives null; toString covers values that the manifest
     * stores as numbers or booleans.
     */
    val propertyClientId: String? = metaData?.get("com.valnevio.configuration.clientId")?.toString()
    val propertyAppId: String? = metaData?.get("com.valnevio.configuration.appId")?.toString()
    val propertyAffiliateId: String? = metaData?.get("com.valnevio.configuration.affiliateId")?.toString()
    val propertyApiKey: String? = metaData?.get("com.valnevio.configuration.apiKey")?.toString()
}
