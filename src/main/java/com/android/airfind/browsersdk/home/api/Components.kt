package com.android.airfind.browsersdk.home.api

import java.util.Locale

/**
 * Contains the names and attribute keys of the components of a page configuration.
 */
object Components {
    object SearchBar {
        const val NAME = "androidSearchBar"
        const val SEARCH_URL = "androidSearchUrl"
        const val SEARCH_PROVIDER = "androidSearchProvider"
        const val AUTOCOMPLETE = "androidSearchBarAutocomplete"
    }

    object Tabs {
        const val NAME = "androidTabs"
        const val BOOKMARKS_ENABLED = "androidBookmarksEnabled"
        const val HISTORY_ENABLED = "androidHistoryEnabled"
    }

    object RecApps {
        const val NAME = "androidRecApps"
        const val MAX_NUMBER_OF_APPS = "androidNumberOfAppsToShow"
        const val IS_ORGANIC = "androidIsOrganic"
    }

    object News {
        const val NAME = "androidNews"
        const val MAX_NUMBER_OF_ARTICLES = "androidMaxNumberOfArticles"
    }

    object Ad {
        const val NAME = "androidAdComponent"
        const val AD_TYPE = "androidAdType"
        const val AD_UNIT_ID = "androidAdUnitId"

        /**
         * rawType is open so that UnknownAd can carry whatever string arrived.
         */
        sealed class Type(open val rawType: String) {
            object BannerAd : Type("banner")

            object NativeAd : Type("native")

            /**
             * As a data class, two UnknownAd values with the same rawType are equal.
             */
            data class UnknownAd(override val rawType: String) : Type(rawType)

            companion object {
                /**
                 * Converts a [Type.rawType] attribute to a [Type].
                 * Null or an unknown [Type.rawType] attribute will result in a [UnknownAd]
                 */
                fun fromRawType(rawType: String?): Type {
                    // Lowercasing with the root locale makes matching case-insensitive whatever
                    // the device locale.
                    val formattedRawType = rawType?.lowercase(Locale.ROOT)
                    // An unmatched value keeps its original casing in UnknownAd, and null becomes
                    // an empty rawType.
                    return when (formattedRawType) {
                        BannerAd.rawType -> BannerAd
                        NativeAd.rawType -> NativeAd
                        else -> UnknownAd(rawType ?: "")
                    }
                }
            }
        }
    }
}
