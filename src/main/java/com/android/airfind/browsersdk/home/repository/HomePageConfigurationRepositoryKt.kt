/*
 * Extension helpers that turn a configuration response into a HomePageConfiguration and look up
 * component props by component name, for example to read search bar settings.
 */
@file:JvmName("HomePageConfigurationRepositoryKt")

package com.android.airfind.browsersdk.home.repository

import com.android.airfind.browsersdk.home.SearchProvider
import com.android.airfind.browsersdk.home.api.Components
import com.android.airfind.browsersdk.home.api.HomePageConfigurationResponse

fun HomePageConfigurationResponse.toHomePageConfiguration(): HomePageConfiguration {
    return HomePageConfiguration(config, children)
}

fun HomePageConfigurationResponse.searchProvider(): SearchProvider {
    val searchBar = toHomePageConfiguration().findFirstByComponentName(Components.SearchBar.NAME)
    return SearchProvider.fromValue(searchBar!![Components.SearchBar.SEARCH_PROVIDER] as String?)
}

fun HomePageConfigurationResponse.isAutoCompleteEnabled(): Boolean {
    val searchBar = toHomePageConfiguration().findFirstByComponentName(Components.SearchBar.NAME)
    // An absent search bar, an absent key or a null value all fall back to false.
    return searchBar?.get(Components.SearchBar.AUTOCOMPLETE) as Boolean? ?: false
}

/**
 * Returns the props of the first component with this name, or null when none matches.
 */
fun HomePageConfiguration.findFirstByComponentName(componentName: String): Map<String, Any?>? {
    return components.firstOrNull { it.name == componentName }?.props
}

/**
 * Keeps the components' order and returns an empty list when no component matches.
 */
fun HomePageConfiguration.findAllByComponentName(componentName: String): List<Map<String, Any?>> {
    return components.filter { it.name == componentName }.map { it.props }
}
