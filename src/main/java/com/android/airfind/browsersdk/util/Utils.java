package com.android.airfind.browsersdk.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.google.android.gms.common.GoogleApiAvailability;

import java.net.URI;
import java.util.Calendar;

/**
 * Static helpers shared by the browser screens.
 */
public class Utils {
    private static final String PREFERENCES = "AfSharedPref";
    private static final String APP_START_TIME = "appStartTime";
    private static final String APP_END_TIME = "appEndTime";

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

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Records now as the app's start time (true) or end time (false).
     */
    public static void saveAppStartAndEndTime(boolean start, Context context) {
        preferences(context).edit().putLong(start ? APP_START_TIME : APP_END_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * The time saveAppStartAndEndTime(false) last recorded, 0 if never.
     */
    public static long getAppEndTime(Context context) {
        return preferences(context).getLong(APP_END_TIME, 0);
    }

    /**
     * The version code stored by setAppPreviousVersion, 0 on a fresh install.
     */
    public static int getAppPreviousVersion(Context context) {
        return preferences(context).getInt(Constant.Shared.AppVersionCode, 0);
    }

    public static void setAppPreviousVersion(Context context, int versionCode) {
        preferences(context).edit().putInt(Constant.Shared.AppVersionCode, versionCode).apply();
    }

    public static int getAppCurrentVersion(Context context) {
        try {
            return (int) PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int googlePlayServiceVersion(Context context) {
        return GoogleApiAvailability.getInstance().getApkVersion(context);
    }

    /**
     * Starts a call to the number, only when the CALL_PHONE permission is granted.
     */
    public static void makeCall(AppCompatActivity activity, String phone) {
        if (activity != null && phone != null
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The side of a square image when the screen's width is shared by columns.
     */
    public static int getAppRecImgSize(Context context, int columns) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        return width / columns - padding;
    }

    /**
     * The upper-case first letter of the host without "www.", or "" without one.
     */
    public static CharSequence getFirstLetterFromDomain(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return "";
        }
        host = host.startsWith("www.") ? host.substring(4) : host;
        return host.isEmpty() ? "" : host.substring(0, 1).toUpperCase();
    }

    /**
     * The scheme and host of the url, the key its icon is found and cached under, or null.
     */
    public static String getUrlIconKey(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() == null || uri.getHost() == null ? null : uri.getScheme() + "://" + uri.getHost();
    }

    /**
     * An icon's href made absolute against the site, "" for an empty one.
     */
    public static String getAbsoluteUrlForIconPath(String domain, String path) {
        if (path == null || path.trim().isEmpty()) {
            return "";
        }
        try {
            return URI.create(domain + "/").resolve(path.trim()).toString();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
