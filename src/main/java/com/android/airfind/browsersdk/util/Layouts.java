/*
 * Chooses menu resources and colours according to whether privacy mode is on in BrowserSettings.
 * Each method reads the flag at call time, so a mode switch shows on the next call. Privacy mode
 * picks the privacy menu and dark blue or white colours; otherwise the standard resources are
 * used.
 */
package com.android.airfind.browsersdk.util;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.android.airfind.browsersdk.BrowserSettings;
import com.android.valnevio.browsersdk.R;

/**
 * Static layout utility method for the app, will try to bundle together all the code logic for choosing layouts.
 */
public final class Layouts {
    /**
     * Get the layout for the actionbar menu in the particular activity.
     */
    public static int retrieveMenuLayout() {
        // Returns the menu resource id; inflating the menu is left to the caller.
        return BrowserSettings.getInstance().isPrivacyModeEnabled() ? R.menu.privacy_browser : R.menu.browser;
    }

    @ColorInt
    public static int getTabBarBackground(Context context) {
        return BrowserSettings.getInstance().isPrivacyModeEnabled()
                ? ContextCompat.getColor(context, R.color.privacy_dark_blue)
                : ContextCompat.getColor(context, android.R.color.white);
    }

    @ColorInt
    public static int getNavScreenBackground(Context context) {
        return BrowserSettings.getInstance().isPrivacyModeEnabled()
                ? ContextCompat.getColor(context, R.color.privacy_dark_blue_2)
                : ContextCompat.getColor(context, R.color.standard_navbar_background_color);
    }

    /**
     * Returns a resolved colour value, as getTabBarBackground does.
     */
    public static int getTabIconColor(Context context) {
        return BrowserSettings.getInstance().isPrivacyModeEnabled()
                ? ContextCompat.getColor(context, android.R.color.white)
                : ContextCompat.getColor(context, R.color.standard_icon_color);
    }

    public static int getTabTitleColor(Context context) {
        return BrowserSettings.getInstance().isPrivacyModeEnabled()
                ? ContextCompat.getColor(context, android.R.color.white)
                : ContextCompat.getColor(context, R.color.standard_tab_title_color);
    }
}
