/*
 * Decides whether a JSON targeting map sent with a notification matches this device.
 * isCurrentDeviceTargeted parses the JSON into string pairs, then checks fields in a fixed order
 * and stops at the first mismatch. affiliateId, clientId and appId must always match. appVersion,
 * country, language, osVersion, lastSeen and pushApiVersion are checked only when present, through
 * checkRawParameter. Any exception during parsing or checking makes the device count as not
 * targeted.
 */
package com.valnevio.rich_notifications_sdk;

import android.text.TextUtils;

import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.Objects;

import timber.log.Timber;

@Deprecated
class NotificationTargeting {
    private static final NotificationTargeting INSTANCE = new NotificationTargeting();
    private static final Gson gson = new Gson();
    /**
     * The anonymous subclass keeps the generic type Map<String, String> at runtime, so Gson can
     * build the map with that type.
     */
    private static final TypeToken<Map<String, String>> mapTypeToken = new TypeToken<Map<String, String>>() {
    };

    private NotificationTargeting() {
    }

    public static NotificationTargeting getInstance() {
        return INSTANCE;
    }

    static boolean checkEquality(String remoteValue, String localValue) {
        Timber.d("check equality - remote: %s, local: %s", remoteValue, localValue);
        // Matches when both values are null, equal, or equal ignoring case, so "DE" matches "de";
        // a null remote value against a non-null local value does not match.
        return Objects.equals(remoteValue, localValue) || (remoteValue != null && remoteValue.equalsIgnoreCase(localValue));
    }

    static boolean checkEquality(String remoteValue, int localValue) {
        try {
            Timber.d("check equality - remote: %s, local: %s", remoteValue, localValue);
            // A non-numeric or null remote value makes parseInt throw, which is swallowed and
            // treated as no match; "12" against 12 matches.
            final int remoteInt = Integer.parseInt(remoteValue);
            return remoteInt == localValue;
        } catch (Exception ignore) {
        }
        return false;
    }

    static boolean checkEqualOrLessThan(String remoteValue, long localValue) {
        try {
            Timber.d("check equal or less than - remote: %s, local: %s", remoteValue, localValue);

            final long remoteLong = Long.parseLong(remoteValue);
            // True when the remote timestamp is at or before the local one: remote 1000 against
            // local 1500 passes, remote 2000 fails, and unparsable values fail.
            return remoteLong <= localValue;
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Optional parameters pass when null or empty; otherwise the trimmed value goes to the check,
     * so " de " is compared as "de".
     */
    static boolean checkRawParameter(String rawValue, CheckFunction check) {
        if (!TextUtils.isEmpty(rawValue)) {
            return check.check(rawValue.trim());
        }
        // parameter not there, let it run through
        Timber.d("Parameter not there, skipping");
        return true;
    }

    static Map<String, String> parseTargetParameters(String targetData) {
        Timber.d("Raw target data: %s\n", targetData);
        return gson.fromJson(targetData, mapTypeToken.getType());
    }

    interface CheckFunction {
        boolean check(String rawValue);
    }

    boolean isCurrentDeviceTargeted(final String targetData) {
        try {
            // A null or empty JSON string makes Gson return null, so the map lookups below throw
            // and the catch returns false.
            final Map<String, String> targetParameterMap = parseTargetParameters(targetData);

            final String affiliateId = targetParameterMap.get("affiliateId");
            final String appId = targetParameterMap.get("appId");
            final String clientId = targetParameterMap.get("clientId");
            String appVersion = targetParameterMap.get("appVersion");
            final String country = targetParameterMap.get("country");
            final String language = targetParameterMap.get("language");
            final String osVersion = targetParameterMap.get("osVersion");
            final String lastSeen = targetParameterMap.get("lastSeen");
            final String pushApiVersion = targetParameterMap.get("pushApiVersion");

            String field = "affiliateId";
            Timber.d("Checking parameter: %s", field);
            // This field is required: unlike the fields wrapped in checkRawParameter, a missing
            // affiliateId only passes when the local value is also null.
            if (!checkEquality(affiliateId, ValnevioConfigurationSdk.getAffiliateId())) {
                return false;
            }

            field = "clientId";
            Timber.d("Checking parameter: %s", field);
            if (!checkEquality(clientId, ValnevioConfigurationSdk.getClientId())) {
                return false;
            }

            field = "appId";
            Timber.d("Checking parameter: %s", field);
            // Both app ids go through Utils.normalizeAppId before the comparison, so they are
            // compared in the same normalized form.
            if (!checkEquality(Utils.normalizeAppId(appId), Utils.normalizeAppId(RichNotificationsPreferences.getConsumerAppId()))) {
                return false;
            }

            field = "appVersion";
            Timber.d("Checking parameter: %s", field);
            if (!checkRawParameter(appVersion, value -> checkEquality(value, RichNotificationsPreferences.getConsumerAppVersion()))) {
                return false;
            }

            field = "country";
            Timber.d("Checking parameter: %s", field);
            if (!checkRawParameter(country, value -> checkEquality(value, Utils.getCountry()))) {
                return false;
            }

            field = "language";
            Timber.d("Checking parameter: %s", field);
            if (!checkRawParameter(language, value -> checkEquality(value, Utils.getLanguage()))) {
                return false;
            }

            field = "osVersion";
            Timber.d("Checking parameter: %s", field);
            if (!checkRawParameter(osVersion, value -> checkEquality(value, Utils.getOsVersion()))) {
                return false;
            }

            field = "lastSeen";
            Timber.d("Checking parameter: %s", field);
            // The local last-seen time is compared as the long from getTime(), and the check
            // passes only if the payload's lastSeen is not after it.
            if (!checkRawParameter(lastSeen, value -> checkEqualOrLessThan(value,
                    RichNotificationsPreferences.getLastSeen().getTime()))) {
                return false;
            }

            field = "pushApiVersion";
            Timber.d("Checking parameter: %s", field);
            if (!checkRawParameter(pushApiVersion, value -> checkEquality(value, Utils.getPushApiVersionForCurrentSdk()))) {
                return false;
            }

            Timber.d("All parameters are valid, showing notification");
            return true;

        } catch (Exception ex) {
            Timber.d("Exception was thrown during parameter validation. Make sure your parameters are valid. Ignoring notification");
            Timber.e(ex);
        }

        return false;
    }
}
