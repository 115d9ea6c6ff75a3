/*
 * Renders a native ad into a given parent: it adds a root container at once, builds a MoPubNative
 * request with a network listener, registers a static renderer that maps assets to view ids, then
 * starts the request. Loading is asynchronous, and on success the listener fills the container,
 * shows it and attaches click and impression tracking. Analytics events are sent for fetch, load,
 * failure, click and impression.
 */
package com.android.airfind.browsersdk.home.delegate.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.valnevio.browsersdk.R
import com.android.airfind.browsersdk.home.api.Components
import com.android.valnevio.browsersdk.util.analytics.trackAd
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import timber.log.Timber
import java.util.EnumSet

internal class NativeAdTypeComponentRenderer : AdTypeComponentRendererDelegate {
    /**
     * Sent as rawType in every trackAd call below.
     */
    override val adType: Components.Ad.Type = Components.Ad.Type.NativeAd

    override fun renderAdType(adUnitId: String, parent: ViewGroup) {
        // Root container added to the parent right away; the rendered ad view is put into it once loaded.
        val adView = LayoutInflater.from(parent.context)
            .inflate(R.layout.mopub_native_root_layout, parent, false) as ViewGroup
        // Because attachToRoot is false in the inflate call, this call attaches the container,
        // fixing its position among the parent's children before the ad loads or fails.
        parent.addView(adView)

        val moPubNative = MoPubNative(
            parent.context,
            adUnitId,
            object : MoPubNative.MoPubNativeNetworkListener {
                // A failure is only logged and tracked, and the empty container stays in the
                // parent.
                override fun onNativeFail(errorCode: NativeErrorCode?) {
                    Timber.d("onNativeFail [%s], %s", adUnitId, errorCode)
                    trackAd("ad_failed", adType.rawType, adUnitId)
                }

                override fun onNativeLoad(ad: NativeAd?) {
                    Timber.d("onNativeLoad [%s]", adUnitId)
                    // A null ad is dropped silently, with neither an ad_loaded nor an ad_failed
                    // event.
                    ad?.let {
                        trackAd("ad_loaded", adType.rawType, adUnitId, it)

                        // The null first argument means no view is recycled, so a fresh ad view is
                        // built with adView as its parent for layout params.
                        val adapterView = AdapterHelper(parent.context, 0, 2)
                            .getAdView(null, adView, it)
                        adView.addView(adapterView)
                        // Visibility is set only after the child is added, so the container shows
                        // only once it has content.
                        adView.visibility = View.VISIBLE

                        // The listener captures the loaded ad, so click and impression events
                        // carry its details.
                        it.setMoPubNativeEventListener(object : NativeAd.MoPubNativeEventListener {
                            override fun onClick(view: View?) {
                                trackAd("ad_clicked", adType.rawType, adUnitId, it)
                            }

                            override fun onImpression(view: View?) {
                                trackAd("ad_impression", adType.rawType, adUnitId, it)
                            }
                        })
                    }
                }
            })
        // The request asks only for the asset kinds that the view binder below maps to views.
        val requestParameters = RequestParameters.Builder()
            .desiredAssets(
                EnumSet.of(
                    RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.SPONSORED
                )
            )
            .build()

        // The renderer must be registered before makeRequest so that a loaded ad has a renderer to
        // build its view.
        val renderer = MoPubStaticNativeAdRenderer(
            ViewBinder.Builder(R.layout.mopub_native_layout)
                .mainImageId(R.id.ad_image)
                .iconImageId(R.id.ad_icon)
                .titleId(R.id.ad_title)
                .callToActionId(R.id.ad_cta)
                .sponsoredTextId(R.id.sponsored)
                .privacyInformationIconImageId(R.id.ad_privacy)
                .build()
        )
        moPubNative.registerAdRenderer(renderer)
        // Callbacks arrive later, after renderAdType has returned.
        moPubNative.makeRequest(requestParameters)

        // Tracked right after the request starts, so every attempt is recorded whether or not a
        // load or failure follows.
        trackAd("fetch_ad", adType.rawType, adUnitId)
    }
}
