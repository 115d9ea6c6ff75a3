/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Requests native ads; here the answer is a placeholder ad, with no network. */
public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Answers on the main thread after this call returns, as a network load would: with no ad unit
     * id it fails, otherwise the placeholder ad loads.
     */
    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
            } else {
                listener.onNativeLoad(new NativeAd(renderer, new BaseNativeAd()));
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
