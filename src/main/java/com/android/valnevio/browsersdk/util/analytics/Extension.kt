/*
 * Reports ad events to the Valnevio analytics SDK, tagging each with the ad type, ad unit id and
 * the class name of the MoPub banner or native ad behind it.
 */
package com.android.valnevio.browsersdk.util.analytics

import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk
import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.NativeAd

/**
 * Leaving out the banner picks this overload, since the native one has no default.
 */
fun trackAd(eventName: String, adType: String, adUnitId: String, banner: MoPubView? = null) {
    ValnevioAnalyticsSdk.getInstance().trackEvent(
        eventName,
        mapOf(
            "ad_type" to adType,
            "ad_id" to adUnitId,
            "adClass" to banner?.adViewController?.baseAdClassName
        )
    )
}

/**
 * A null ad or inner ad leaves adClass null.
 */
fun trackAd(eventName: String, adType: String, adUnitId: String, nativeAd: NativeAd?) {
    ValnevioAnalyticsSdk.getInstance().trackEvent(
        eventName,
        mapOf(
            "ad_type" to adType,
            "ad_id" to adUnitId,
            "adClass" to nativeAd?.baseNativeAd?.javaClass?.simpleName
        )
    )
}
