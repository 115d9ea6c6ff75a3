package com.android.airfind.browsersdk.models;

import android.content.res.Resources;

import com.android.airfind.browsersdk.BrowserSdk;
import com.android.valnevio.browsersdk.R;

/**
 * The size tab screenshots are kept at, in pixels, read from the tab thumbnail dimensions.
 */
public final class TabScreenshotSize {
    private static int width;
    private static int height;

    private TabScreenshotSize() {
    }

    public static void init() {
        Resources resources = BrowserSdk.Companion.getContext().getResources();
        width = resources.getDimensionPixelSize(R.dimen.tab_thumbnail_width);
        height = resources.getDimensionPixelSize(R.dimen.tab_thumbnail_height);
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }
}
