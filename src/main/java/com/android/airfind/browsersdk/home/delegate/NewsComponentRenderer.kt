/*
 * Renders the news feed: when the model has news, it inflates the news layout into the parent and
 * passes the news data and binding to the layout's root view to fill in. When news is null,
 * nothing is added.
 */
package com.android.airfind.browsersdk.home.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.valnevio.browsersdk.databinding.NewsLayoutBinding
import com.android.airfind.browsersdk.home.HomePageFragment
import com.android.airfind.browsersdk.home.HomePageModel
import com.android.airfind.browsersdk.home.api.HomePageComponent

/**
 * Renders News feed.
 */
object NewsComponentRenderer : ComponentRendererDelegate {

    override fun addToParent(
        component: HomePageComponent,
        homePageFragment: HomePageFragment,
        homePageModel: HomePageModel,
        parent: ViewGroup
    ) {
        homePageModel.news?.let {
            val inflater = LayoutInflater.from(parent.context)
            val newsLayout = NewsLayoutBinding.inflate(inflater, parent, true)
            newsLayout.root.setNews(it, newsLayout)
        }
    }
}
