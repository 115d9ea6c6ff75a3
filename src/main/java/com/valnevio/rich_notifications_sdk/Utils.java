/*
 * Static helpers shared across the SDK: platform version and locale lookups, intent builders for
 * the dialog activity and the browser, random ids, and detection of other installed apps that
 * carry a compatible push SDK. Detection first filters installed packages by name. It then
 * inspects each candidate's declared services and manifest metadata and compares the major number
 * of that app's push SDK version with this SDK's own. Several helpers reach the app through
 * ValnevioRichNotificationsSdk.getContext(), which must be available first.
 */
package com.valnevio.rich_notifications_sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import timber.log.Timber;

public class Utils {

    private static final String VALNEVIO_PACKAGE = "com.valnevio";
    private static final String CONFIG_PROVIDER_PACKAGE = "com.android.providers.partnerbookmarks";
    /**
     * One shared generator serves both notification ids and request codes.
     */
    private static final Random RANDOM_GENERATOR = new Random();
    /**
     * Produces eight digits with no separators: year, then month, then day. Pinning Locale.US
     * keeps the digits ASCII whatever the device locale is.
     */
    private static final SimpleDateFormat FIREBASE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private Utils() {
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static String getDateString(Date date) {
        return FIREBASE_DATE_FORMAT.format(date);
    }

    /**
     * Never returns normally; it always throws an unchecked RuntimeException carrying the message.
     */
    static void throwFatalException(String message) {
        throw new RuntimeException(message);
    }

    static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Null or empty input yields "". Otherwise every dot is removed, for example "a.b.c" becomes
     * "abc".
     */
    static String normalizeAppId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return "";
        }

        return appId.replace(".", "");
    }

    /**
     * Builds an explicit intent for DialogActivity. Every argument travels as an extra under the
     * keys id, notificationId, title, text, type and thankYouMessage, so whatever reads the intent
     * must use those same names.
     */
    static Intent dialogActivityIntent(Context context, String id, int notificationId, String title, String text, String type, String thankYouMessage) {
        Intent dialogIntent = new Intent(context, DialogActivity.class);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// TODO: is it needed?
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);// TODO: is it needed?
        dialogIntent.putExtra("thankYouMessage", thankYouMessage);
        dialogIntent.putExtra("id", id);
        dialogIntent.putExtra("notificationId", notificationId);
        dialogIntent.putExtra("title", title);
        dialogIntent.putExtra("text", text);
        dialogIntent.putExtra("type", type);
        return dialogIntent;
    }

    /**
     * The url is first passed through checkUrlFormat, so a bare host gets an http scheme.
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity Context.
     */
    static Intent browserIntent(String url) {
        String correctedUrl = checkUrlFormat(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(correctedUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static String getLanguage() {
        return getCurrentLocale().getLanguage();
    }

    static PackageManager packageManager() {
        return ValnevioRichNotificationsSdk.getContext().getPackageManager();
    }

    /**
     * Candidates are packages under the com.valnevio prefix plus the single config provider
     * package. The result is sorted by package name, so its order does not depend on the order the
     * package manager returns.
     */
    static List<String> installedValnevioAppsWithPushSdk() {
        List<ApplicationInfo> installedApps = packageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        List<String> valnevioAppPackages = new ArrayList<>();
        for (ApplicationInfo applicationInfo : installedApps) {
            // Keeps only packages whose name starts with com.valnevio or equals the config
            // provider package. Every other package is skipped before the per-package service
            // lookup.
            if (!applicationInfo.packageName.startsWith(VALNEVIO_PACKAGE) && !applicationInfo.packageName.equals(CONFIG_PROVIDER_PACKAGE)) {
                continue;
            }

            if (hasSameVersionOfNotificationSdkInstalled(applicationInfo.packageName)) {
                Timber.d("Package %s is Valnevio with same version of Push SDK", applicationInfo.packageName);
                valnevioAppPackages.add(applicationInfo.packageName);
            }
        }
        Collections.sort(valnevioAppPackages);
        return valnevioAppPackages;
    }

    /**
     * Returns true only when the package declares a service whose class name contains
     * FirebaseNotificationService and its push API major version equals this SDK's. The first such
     * service decides the result. No matching service, or any exception such as the package not
     * being installed, yields false.
     */
    static boolean hasSameVersionOfNotificationSdkInstalled(String packageName) {
        PackageManager manager = packageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
            Timber.d("Checking packageInfo for %s", packageName);
            if (packageInfo.services != null) {
                for (ServiceInfo serviceInfo : packageInfo.services) {
                    Timber.d("Service info: %s", serviceInfo);
                    if (serviceInfo.name.contains("FirebaseNotificationService")) {
                        Bundle metaInfo = packageInfo.applicationInfo.metaData;
                        Timber.d("Meta info: %s", metaInfo);
                        String pushSdkVersionName = metaInfo != null ? metaInfo.getString("com.valnevio.rich_notifications_sdk.versionName", null) : null;
                        Timber.d("version name of Push Sdk = %s for package %s", pushSdkVersionName, packageName);
                        int pushApiVersionForCurrentSdk = getPushApiVersionForCurrentSdk(); // api version of current host application push sdk
                        // Missing or empty version metadata counts as API version 1. For example,
                        // a package without the key gets 1, which compared with this SDK's 2 gives
                        // false.
                        int pushApiVersionForValnevioApp = TextUtils.isEmpty(pushSdkVersionName) ? 1 : getPushApiVersionForVersionName(pushSdkVersionName); // api version of package for which list is tested
                        Timber.d("PushApiVersionOfCurrentSdk: %d, PushApiVersionOfValnevioSdk: %d", pushApiVersionForCurrentSdk, pushApiVersionForValnevioApp);
                        return pushApiVersionForCurrentSdk == pushApiVersionForValnevioApp;
                    }
                }

            }
            Timber.d("No appropriate service found for %s, considering as not push enabled", packageName);
        } catch (Exception ex) {
            Timber.e(ex, "Error during package info retrieval");
        }
        return false;
    }

    public static String getCountry() {
        return getCurrentLocale().getCountry();
    }

    /**
     * On API 24 and later this returns the first entry of the configuration's locale list; earlier
     * versions use the single locale field.
     */
    private static Locale getCurrentLocale() {
        Resources resources = ValnevioRichNotificationsSdk.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? configuration.getLocales().get(0)
                : configuration.locale;
    }

    public static String checkUrlFormat(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    public static int getPushApiVersionForCurrentSdk() {
        // The SDK's own version name is parsed like any other, so "2.5.2" gives API version 2.
        return getPushApiVersionForVersionName("2.5.2");
    }

    /**
     * Only the major number counts: the text before the first dot is parsed as an int, so "3.1.0"
     * gives 3 and "7" gives 7. Any failure, including null input or a non-numeric prefix, is
     * logged and yields 0.
     */
    static int getPushApiVersionForVersionName(String versionName) {
        try {
            String[] split = versionName.split("\\.");
            return Integer.parseInt(split[0]);
        } catch (Exception ex) {
            Timber.e(ex, "Error while retrieving pushApiVersipn from versionName: %s", versionName);
            return 0;
        }
    }

    /**
     * Returns "" when the field has no Editable.
     */
    static String getTextAsString(EditText editText) {
        Editable editable = editText.getText();
        if (editable != null) {
            return editable.toString();
        }
        return "";
    }

    static int generateNotificationId() {
        // Can return any int, negatives included. A repeated value would replace an earlier
        // notification with the same id.
        return RANDOM_GENERATOR.nextInt();
    }

    static int generateRequestCode() {
        // The result lies between 0 and 9998 inclusive.
        return RANDOM_GENERATOR.nextInt(9999);
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }
}
