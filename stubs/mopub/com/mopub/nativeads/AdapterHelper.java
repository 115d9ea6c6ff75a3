/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Builds the view of a native ad. */
public class AdapterHelper {
    private final Context context;

    /** start and interval place ads among a list's rows; getAdView does not use them. */
    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /** Renders the ad into convertView, or into a new view when it is null, and prepares it for clicks and impression. */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd) {
        View view = convertView != null ? convertView : nativeAd.createAdView(context, parent);
        nativeAd.renderAdView(view);
        nativeAd.prepare(view);
        return view;
    }
}
