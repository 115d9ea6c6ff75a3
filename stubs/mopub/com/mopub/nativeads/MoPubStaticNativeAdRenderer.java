/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** Draws a native ad into the views its {@link ViewBinder} names. */
public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /**
     * Title, main image and icon get the ad's content (solid shapes, nothing fetched). The
     * placeholder has no call to action, sponsored text or privacy page, so those views are hidden.
     */
    void renderAdView(View view, BaseNativeAd ad) {
        ((TextView) view.findViewById(viewBinder.titleId)).setText(ad.title);
        ((ImageView) view.findViewById(viewBinder.mainImageId)).setImageDrawable(new ColorDrawable(ad.imageColor));
        ((ImageView) view.findViewById(viewBinder.iconImageId)).setImageDrawable(new ColorDrawable(ad.imageColor));
        view.findViewById(viewBinder.callToActionId).setVisibility(View.GONE);
        view.findViewById(viewBinder.sponsoredTextId).setVisibility(View.GONE);
        view.findViewById(viewBinder.privacyInformationIconImageId).setVisibility(View.GONE);
    }
}
