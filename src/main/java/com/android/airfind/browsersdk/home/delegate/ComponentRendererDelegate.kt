package com.android.airfind.browsersdk.home.delegate

import android.view.ViewGroup
import com.android.airfind.browsersdk.home.HomePageFragment
import com.android.airfind.browsersdk.home.HomePageModel
import com.android.airfind.browsersdk.home.api.Components
import com.android.airfind.browsersdk.home.api.HomePageComponent
import com.android.airfind.browsersdk.home.delegate.ad.AdComponentRenderer

/**
 * Defines a contract to add to a UI parent view the rendered component.
 *
 * Every different component must provide an implementation of this interface to be able to
 * render the UI.
 */
interface ComponentRendererDelegate {

    /**
     * Adds a renderer component to the UI given a parent.
     *
     * @param component UI component that holds information to be rendered.
     * @param homePageModel Data that must be rendered. i.e. it might be be display a list
     * of bookmarks, news, etc.
     * @param homePageFragment Fragment from where the component will be rendered.
     * @param parent Container of the UI component to be rendered.
     */
    fun addToParent(component: HomePageComponent, homePageFragment: HomePageFragment, homePageModel: HomePageModel,
                    parent: ViewGroup)

    /**
     * Renderers are singleton objects shared by every fragment, so they must not keep per-render
     * state. A key missing from this map has no renderer, and Map.get returns null for it.
     */
    companion object {
        /**
         * Lookup table of delegates. Reference to delegates are saved statically for all instances.
         */
        val delegates: Map<String, ComponentRendererDelegate> = mapOf(
            Components.Tabs.NAME to TabsComponentRenderer,
            Components.News.NAME to NewsComponentRenderer,
            Components.RecApps.NAME to AppRecommendationsComponentRenderer,
            Components.Ad.NAME to AdComponentRenderer
        )
    }
}
