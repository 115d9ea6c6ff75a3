package com.android.airfind.browsersdk.util;

import android.net.Uri;

import java.util.Calendar;

/**
 * Static helpers shared by the browser screens.
 */
public class Utils {

    private Utils() {
    }

    /**
     * The time one hour before now, in milliseconds.
     */
    public static long getLastHourTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * The site's /favicon.ico, or null when the url has no host.
     */
    public static String getFavIconForUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getHost() == null ? null : uri.getScheme() + "://" + uri.getHost() + "/favicon.ico";
    }
}
