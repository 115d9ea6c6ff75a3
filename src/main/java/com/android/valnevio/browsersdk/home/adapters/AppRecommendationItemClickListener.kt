/*
 * Callback through which a recommendation row reports a tap by its adapter position.
 */
package com.android.valnevio.browsersdk.home.adapters

interface AppRecommendationItemClickListener {
    fun onAppRecommendationClicked(position: Int)
}
