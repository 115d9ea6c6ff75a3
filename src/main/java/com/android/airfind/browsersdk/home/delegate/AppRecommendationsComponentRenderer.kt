/*
 * Renders the app-recommendation component of the home page. When the model holds recommended
 * apps, it inflates the recommendations layout into the parent, reports an impression for every
 * app, and shows the apps in a five-column grid. Tapping a cell opens that app's click URL in a
 * new tab and records an analytics event with the app's id and title. The click listener and the
 * adapter both use the same captured list, so an adapter position indexes straight into it.
 */
package com.android.airfind.browsersdk.home.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk
import com.android.valnevio.browsersdk.R
import com.android.airfind.browsersdk.home.HomePageFragment
import com.android.airfind.browsersdk.home.HomePageModel
import com.android.valnevio.browsersdk.home.adapters.AppRecommendationItemClickListener
import com.android.valnevio.browsersdk.home.adapters.AppRecommendationsAdapter
import com.android.airfind.browsersdk.home.api.HomePageComponent
import com.android.airfind.browsersdk.tabs.TabControl
import com.android.airfind.browsersdk.util.Utils
import com.android.valnevio.browsersdk.work.RecImpressionsWork

/**
 * Renders App Recommendations
 */
object AppRecommendationsComponentRenderer : ComponentRendererDelegate {

    override fun addToParent(
        component: HomePageComponent,
        homePageFragment: HomePageFragment,
        homePageModel: HomePageModel,
        parent: ViewGroup
    ) {
        val appRecommendations = homePageModel.recommendationApps
        // A null or empty list adds no views and sends no impressions.
        if (appRecommendations.isNullOrEmpty()) return

        val inflater = LayoutInflater.from(parent.context)
        // With attachToRoot set to true the layout is added to parent directly, which is why the
        // grid is then looked up on parent.
        inflater.inflate(R.layout.recs_layout, parent, true)
        val recommendationsRecyclerView = parent.findViewById<RecyclerView>(R.id.recs_list)!!
        appRecommendations.forEach {
            // One impression per app is sent at render time, no matter how many cells end up on
            // screen.
            RecImpressionsWork.sendImpressionUrl(it.impressionTrackingURL, it.appId)
        }
        // The column count 5 also appears in the image size call below, so change both together.
        val appsGridLayoutManager = GridLayoutManager(parent.context, 5, GridLayoutManager.VERTICAL, false)
        recommendationsRecyclerView.layoutManager = appsGridLayoutManager
        recommendationsRecyclerView.adapter =
            AppRecommendationsAdapter(Utils.getAppRecImgSize(parent.context, 5), object : AppRecommendationItemClickListener {
                override fun onAppRecommendationClicked(position: Int) {
                    // The position maps into the list captured here, which is the same list given
                    // to setAppRecommendations.
                    val item = appRecommendations[position]
                    TabControl.getInstance().openNewTabInCurrentParent(item.clickURL)
                    ValnevioAnalyticsSdk.getInstance().trackEvent(
                        "recommendation_app_clicked",
                        mapOf("rec_app_id" to item.appId, "rec_app_title" to item.title)
                    )
                }
            })
        // The cast holds because the adapter was assigned just above.
        val appRecommendationAdapter = recommendationsRecyclerView.adapter as AppRecommendationsAdapter
        appRecommendationAdapter.setAppRecommendations(appRecommendations)
    }
}
