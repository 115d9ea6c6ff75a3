/*
 * Holds the settings and content a home page is built from, as one immutable data class.
 * findFirstComponent scans its components list and returns the first entry whose name matches, or
 * null when none does, so a duplicated name resolves to the earliest entry.
 */
package com.android.airfind.browsersdk.home

import com.android.valnevio.browsersdk.home.AppOfferItem
import com.android.airfind.browsersdk.home.api.HomePageComponent
import com.android.airfind.browsersdk.home.repository.News

data class HomePageModel(
    val searchProvider: SearchProvider,
    val searchUrl: String,
    val tabs: Int,
    val enableAutocomplete: Boolean,
    val showHistory: Boolean,
    val showBookmarks: Boolean,
    val bookmarks: List<HomePageTabItem>,
    val history: List<HomePageTabItem>,
    val maxNewsArticlesSize: Int,
    val components: List<HomePageComponent>,
    val news: News?,
    val recommendationApps: List<AppOfferItem>?,
    val maxNumberOfRecApps: Int,
    val organicApps: Boolean,
    val mopubInitialized: Boolean = false
)

fun HomePageModel.findFirstComponent(componentName: String): HomePageComponent? =
    this.components.firstOrNull { it.name == componentName }
