/*
 * Handles ad types that have no dedicated renderer: it keeps the given type and only logs a
 * warning, adding nothing to the parent.
 */
package com.android.airfind.browsersdk.home.delegate.ad

import android.view.ViewGroup
import com.android.airfind.browsersdk.home.api.Components
import timber.log.Timber

internal class UnknownAdTypeComponentRenderer(override val adType: Components.Ad.Type) :
    AdTypeComponentRendererDelegate {
    override fun renderAdType(adUnitId: String, parent: ViewGroup) {
        Timber.w("Unknown ad type: ${adType.rawType} - skipping rendering")
    }
}
