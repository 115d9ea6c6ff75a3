package com.android.airfind.browsersdk.home.delegate.ad

import android.view.ViewGroup
import com.android.airfind.browsersdk.home.api.Components

/**
 * Contract that indicates how to render an ad to the UI given a parent container.
 */
interface AdTypeComponentRendererDelegate {

    /**
     * Type of ad.
     */
    val adType: Components.Ad.Type

    /**
     * Renders the ad object to the UI with a specific [adUnitId] and a [parent].
     */
    fun renderAdType(adUnitId: String, parent: ViewGroup)
}
