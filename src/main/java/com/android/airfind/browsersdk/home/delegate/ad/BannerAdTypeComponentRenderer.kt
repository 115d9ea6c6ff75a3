/*
 * Renders a MoPub banner ad. It inflates a wrapper layout into the parent, places a MoPubView
 * inside it with full width, content height and padding from dimension resources, and starts
 * loading with autorefresh turned on. A listener shows the wrapper when an ad loads and hides it
 * when loading fails. It also sends analytics events for load, impression, failure and click, each
 * tagged with the raw ad type and the ad unit id. A "fetch_ad" event is sent after the request
 * starts. Context.dimen returns a dimension resource in whole pixels.
 */
package com.android.airfind.browsersdk.home.delegate.ad

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.android.valnevio.browsersdk.R
import com.android.airfind.browsersdk.home.api.Components
import com.android.valnevio.browsersdk.util.analytics.trackAd
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import timber.log.Timber

/**
 * Renders a banner ad to the UI using MoPub SDK.
 */
class BannerAdTypeComponentRenderer : AdTypeComponentRendererDelegate {

    override val adType: Components.Ad.Type = Components.Ad.Type.BannerAd

    override fun renderAdType(adUnitId: String, parent: ViewGroup) {
        val inflater = LayoutInflater.from(parent.context)
        // Inflating with attachToRoot set to false returns the wrapper itself rather than parent,
        // so it can be kept as bannerView and then added explicitly.
        val bannerView: ViewGroup = inflater.inflate(R.layout.mopub_banner_layout, parent, false) as ViewGroup
        parent.addView(bannerView)

        val mopubBannerView = MoPubView(parent.context)
        bannerView.addView(mopubBannerView)

        // The layout params exist only after addView, so these lines must stay after the banner is
        // added to bannerView.
        mopubBannerView.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        mopubBannerView.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT

        val paddingLeft = parent.context.dimen(R.dimen.banner_padding_left)
        val paddingTop = parent.context.dimen(R.dimen.banner_padding_top)
        val paddingRight = parent.context.dimen(R.dimen.banner_padding_right)
        val paddingBottom = parent.context.dimen(R.dimen.banner_padding_bottom)
        mopubBannerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

        mopubBannerView.setAdUnitId(adUnitId)
        mopubBannerView.setAutorefreshEnabled(true)
        mopubBannerView.loadAd()

        mopubBannerView.setBannerAdListener(object : MoPubView.BannerAdListener {
            override fun onBannerLoaded(banner: MoPubView) {
                Timber.d("onBannerLoaded %s", adUnitId)
                bannerView.visibility = View.VISIBLE
                // A successful load sends both ad_loaded and ad_impression at the same moment.
                trackAd("ad_loaded", adType.rawType, adUnitId, banner)
                trackAd("ad_impression", adType.rawType, adUnitId, banner)
            }

            override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
                Timber.d("onBannerFailed [%s] %s", adUnitId, errorCode)
                // Hiding the wrapper on failure keeps an empty banner slot from taking space.
                bannerView.visibility = View.GONE
                trackAd("ad_failed", adType.rawType, adUnitId, banner)
            }

            override fun onBannerClicked(banner: MoPubView?) {
                trackAd("ad_clicked", adType.rawType, adUnitId, banner)
            }

            override fun onBannerExpanded(banner: MoPubView?) {}

            override fun onBannerCollapsed(banner: MoPubView?) {}
        })
        trackAd("fetch_ad", adType.rawType, adUnitId)
    }
}

/**
 * getDimensionPixelSize converts the resource to pixels for the current density and rounds it to
 * an integer, so a non-zero dimension is at least one pixel.
 */
fun Context.dimen(dim: Int) = resources.getDimensionPixelSize(dim)
