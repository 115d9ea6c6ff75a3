/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** A loaded native ad: draws itself with its renderer and reports clicks and its impression. */
public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener moPubNativeEventListener;

    NativeAd(MoPubStaticNativeAdRenderer renderer, BaseNativeAd baseNativeAd) {
        this.renderer = renderer;
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        moPubNativeEventListener = listener;
    }

    View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    void renderAdView(View view) {
        renderer.renderAdView(view, baseNativeAd);
    }

    /** Reports each click on the view, and one impression the first time it is drawn while shown. */
    void prepare(View view) {
        view.setOnClickListener(v -> {
            if (moPubNativeEventListener != null) {
                moPubNativeEventListener.onClick(v);
            }
        });
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.isShown()) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (moPubNativeEventListener != null) {
                        moPubNativeEventListener.onImpression(view);
                    }
                }
                return true;
            }
        });
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
