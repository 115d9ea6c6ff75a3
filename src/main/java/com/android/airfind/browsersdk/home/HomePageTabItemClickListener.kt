/*
 * Callback through which a row reports a tapped entry by its adapter position.
 */
package com.android.airfind.browsersdk.home

interface HomePageTabItemClickListener {
    fun onHomePageItemClicked(position: Int)
}
