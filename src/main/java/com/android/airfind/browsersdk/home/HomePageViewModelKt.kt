@file:JvmName("HomePageViewModelKt")

package com.android.airfind.browsersdk.home

import com.android.airfind.browsersdk.home.api.Components
import com.android.airfind.browsersdk.home.api.Resource
import com.android.airfind.browsersdk.home.repository.HomePageConfiguration
import com.android.airfind.browsersdk.home.repository.findFirstByComponentName

/**
 * Builds the home page model from the configuration's components, keeping the resource's kind.
 * A component that is absent turns its section off; news, apps and the ad state are filled in
 * later by the view model.
 */
fun Resource<HomePageConfiguration?>.toHomePageModel(
    tabs: Int,
    defaultHomePage: String,
    bookmarks: List<HomePageTabItem>,
    history: List<HomePageTabItem>,
): Resource<HomePageModel> {
    val model = data?.let { configuration ->
        val searchBar = configuration.findFirstByComponentName(Components.SearchBar.NAME)
        val tabsComponent = configuration.findFirstByComponentName(Components.Tabs.NAME)
        val recApps = configuration.findFirstByComponentName(Components.RecApps.NAME)
        val news = configuration.findFirstByComponentName(Components.News.NAME)
        HomePageModel(
            searchProvider = SearchProvider.fromValue(searchBar?.get(Components.SearchBar.SEARCH_PROVIDER) as String?),
            searchUrl = searchBar?.get(Components.SearchBar.SEARCH_URL) as String? ?: defaultHomePage,
            tabs = tabs,
            enableAutocomplete = searchBar?.get(Components.SearchBar.AUTOCOMPLETE) as Boolean? ?: false,
            showHistory = tabsComponent?.get(Components.Tabs.HISTORY_ENABLED) as Boolean? ?: false,
            showBookmarks = tabsComponent?.get(Components.Tabs.BOOKMARKS_ENABLED) as Boolean? ?: false,
            bookmarks = bookmarks,
            history = history,
            // JSON numbers arrive as Double.
            maxNewsArticlesSize = (news?.get(Components.News.MAX_NUMBER_OF_ARTICLES) as Number?)?.toInt() ?: 0,
            components = configuration.components,
            news = null,
            recommendationApps = null,
            maxNumberOfRecApps = (recApps?.get(Components.RecApps.MAX_NUMBER_OF_APPS) as Number?)?.toInt() ?: 0,
            organicApps = recApps?.get(Components.RecApps.IS_ORGANIC) as Boolean? ?: false,
        )
    }
    return when (this) {
        is Resource.Loading -> Resource.Loading(model)
        is Resource.Success -> Resource.Success(model)
        is Resource.Error -> Resource.Error(model, error)
    }
}

/**
 * The same kind of resource (and error) carrying [data] instead.
 */
fun <T> Resource<T>.copyWithNewData(data: T?): Resource<T> = when (this) {
    is Resource.Loading -> Resource.Loading(data)
    is Resource.Success -> Resource.Success(data)
    is Resource.Error -> Resource.Error(data, error)
}
