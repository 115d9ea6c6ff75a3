/*
 * Package helpers that detect low-RAM devices and convert property maps into the shape each
 * backend takes: JSONObject for Amplitude, Bundle for Firebase, and an ordered map built from
 * pairs.
 */
package com.valnevio.analytics.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import static android.content.pm.PackageManager.FEATURE_RAM_LOW;
import static timber.log.Timber.d;

class Utils {

    static boolean isAndroidGoDevice(Context context) {
        // FEATURE_RAM_LOW is checked only from API 26 (O), so older devices report false without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        return context.getPackageManager().hasSystemFeature(FEATURE_RAM_LOW);
    }

    /**
     * Conversion stops at the first entry that throws, and entries already added stay, so a
     * partial object can be returned. A null map gives an empty object.
     */
    public static JSONObject toJson(final Map<String, Object> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Throwable throwable) {
            d("Could not convert properties to JSON");
        }

        return json;
    }

    /**
     * Insertion order is kept; a repeated key keeps its last value.
     */
    public static Map<String, Object> toMap(final Pair<String, Object>... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Pair<String, Object> pair : pairs) {
            map.put(pair.first, pair.second);
        }

        return map;
    }

    /**
     * Every value is stored as String.valueOf. The partial-result and null-map rules of toJson
     * apply here too.
     */
    public static Bundle toBundle(final Map<String, Object> map) {
        Bundle bundle = new Bundle();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } catch (Throwable throwable) {
            d("Could not convert properties to Bundle");
        }

        return bundle;
    }
}
