package com.android.airfind.browsersdk.home

import com.android.airfind.browsersdk.util.ConfigurationHelper

/**
 * The search engine the home page configuration names; [value] is its name there.
 */
enum class SearchProvider(val value: String) {
    BING("bing"),
    GOOGLE("google"),
    YAHOO("yahoo");

    companion object {
        /** An unknown or missing name gives the default provider. */
        fun fromValue(value: String?): SearchProvider =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: values().first { it.value == ConfigurationHelper.SEARCH_PROVIDER_DEFAULT }
    }
}
