/*
 * Renders an ad component. It skips rendering unless MoPub is initialized. Otherwise it reads the
 * ad type and ad unit id strings from the component's props, maps the raw type to a
 * Components.Ad.Type, picks a renderer for that type and lets it add the ad to the parent. A new
 * renderer instance is created on every call.
 */
package com.android.airfind.browsersdk.home.delegate.ad

import android.view.ViewGroup
import com.android.airfind.browsersdk.home.HomePageFragment
import com.android.airfind.browsersdk.home.HomePageModel
import com.android.airfind.browsersdk.home.api.Components
import com.android.airfind.browsersdk.home.api.HomePageComponent
import com.android.airfind.browsersdk.home.delegate.ComponentRendererDelegate
import timber.log.Timber

/**
 * Renders an ad to the UI using the corresponding delegate of [AdTypeComponentRendererDelegate].
 */
object AdComponentRenderer : ComponentRendererDelegate {

    /**
     * The when has no else branch, so it covers every Type variant; only UnknownAd passes the type
     * itself to its renderer.
     */
    @Suppress("ThrowableNotThrown")
    private fun getDelegateForAdType(adType: Components.Ad.Type): AdTypeComponentRendererDelegate {
        return when (adType) {
            is Components.Ad.Type.NativeAd -> NativeAdTypeComponentRenderer()
            is Components.Ad.Type.BannerAd -> BannerAdTypeComponentRenderer()
            is Components.Ad.Type.UnknownAd -> UnknownAdTypeComponentRenderer(adType)
        }
    }

    override fun addToParent(component: HomePageComponent, homePageFragment: HomePageFragment, homePageModel: HomePageModel,
                             parent: ViewGroup) {
        if (!homePageModel.mopubInitialized) {
            Timber.i("MoPub is not initialized, Skipping ad rendering")
            return
        }

        // Both props must hold Strings; a missing key or any other type makes the cast throw.
        val rawAdType = component.props[Components.Ad.AD_TYPE] as String
        val adType = Components.Ad.Type.fromRawType(rawAdType)
        val adUnitId = component.props[Components.Ad.AD_UNIT_ID] as String
        val delegate = getDelegateForAdType(adType)

        Timber.d("MoPub is initialized, rendering %s", delegate)
        delegate.renderAdType(adUnitId, parent)
    }
}
