/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner view. It loads a placeholder ad, the word "Ad" on a solid 50dp bar, with no network;
 * a click on it is reported as a banner click.
 */
public class MoPubView extends FrameLayout {
    private static final int PLACEHOLDER_HEIGHT_DP = 50;

    private final AdViewController adViewController = new AdViewController();
    private String adUnitId;
    private BannerAdListener bannerAdListener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The placeholder is never refreshed, so this changes nothing. */
    public void setAutorefreshEnabled(boolean enabled) {}

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    /**
     * Loads on the main thread after this call returns, as a network load would: with no ad unit
     * id it fails, otherwise the placeholder is shown and reported loaded.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                }
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.DKGRAY);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setOnClickListener(v -> {
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerClicked(this);
                }
            });
            int height = Math.round(PLACEHOLDER_HEIGHT_DP * getResources().getDisplayMetrics().density);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            adViewController.baseAdClassName = MoPubView.class.getName();
            if (bannerAdListener != null) {
                bannerAdListener.onBannerLoaded(this);
            }
        });
    }

    /** Banner events; the placeholder never expands or collapses. */
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
