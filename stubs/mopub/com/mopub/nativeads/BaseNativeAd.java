/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.nativeads;

import android.graphics.Color;

/** A native ad's content: here the placeholder's title and the colour of its solid images. */
public class BaseNativeAd {
    final String title = "Ad";
    final int imageColor = Color.LTGRAY;
}
