/*
 * Keeps one process-wide map of string parameters, filled in layers at initialize: manifest ids
 * first, then values saved in shared preferences, then each backend fetch. Each fetch result is
 * merged into the map, written back to preferences and reported to every registered listener. The
 * typed getters read the map under its own lock and fall back to the caller's default.
 */
package com.valnevio.configuration.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.valnevio.configuration.sdk.backend.ValnevioApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

/**
 * Remote configuration: a string map fetched from the configuration backend at initialize and again
 * whenever the network comes back, kept in shared preferences so the last values hold across
 * starts. Until the first fetch the app's own ids from its manifest stand in.
 */
public final class ValnevioConfigurationSdk {
    private static final String PREFERENCES = "ValnevioConfiguration";
    private static final String PARAM_CLIENT_ID = "clientId";
    private static final String PARAM_AFFILIATE_ID = "affiliateId";
    private static final String PARAM_API_KEY = "apiKey";

    /**
     * A copy-on-write set lets listeners be added or removed while a fetch result is being
     * delivered; adding the same listener twice keeps only one.
     */
    private static final Set<ValnevioConfigurationListener> listeners = new CopyOnWriteArraySet<>();
    private static final Map<String, String> parameters = new HashMap<>();
    private static SharedPreferences preferences;
    private static ValnevioApi api;
    private static boolean logging;

    private ValnevioConfigurationSdk() {
    }

    /**
     * Runs once per process; later calls do nothing.
     */
    public static synchronized void initialize(Context context) {
        // api doubles as the initialized flag and is set only after the map is filled.
        if (api != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Configuration configuration = new Configuration(appContext);
        // Later layers overwrite these: with a manifest clientId "a" and a saved "b", the value
        // reads "b" until a fetch returns another value.
        putDefault(PARAM_CLIENT_ID, configuration.getPropertyClientId());
        putDefault(PARAM_AFFILIATE_ID, configuration.getPropertyAffiliateId());
        putDefault(PARAM_API_KEY, configuration.getPropertyApiKey());
        preferences = appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            parameters.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        api = new ValnevioApi(appContext, configuration);
        // The NetworkUtil value is posted on the main thread, and the first one arrives at once.
        new Handler(Looper.getMainLooper()).post(() -> new NetworkUtil(appContext).isNetworkAvailable()
                .observeForever(available -> {
                    // Each time the network becomes available again, a fresh fetch starts.
                    if (available) {
                        api.loadConfiguration(ValnevioConfigurationSdk::onConfigurationResponse);
                    }
                }));
        api.loadConfiguration(ValnevioConfigurationSdk::onConfigurationResponse);
    }

    private static void putDefault(String name, String value) {
        if (value != null) {
            parameters.put(name, value);
        }
    }

    private static void onConfigurationResponse(Map<String, String> configuration, int statusCode,
                                                 String statusDescription) {
        // A null map marks a failed fetch; the status code and description are passed on unchanged
        // either way.
        boolean success = configuration != null;
        boolean changed = false;
        if (success) {
            synchronized (parameters) {
                for (Map.Entry<String, String> entry : configuration.entrySet()) {
                    // put returns the previous value, so a new key or a different value sets
                    // changed: old {a=1} with fetched {a=1, b=2} gives true. Keys missing from the
                    // fetch stay in the map.
                    changed |= !entry.getValue().equals(parameters.put(entry.getKey(), entry.getValue()));
                }
            }
            // Only the fetched keys are written, so stored keys that the backend stopped sending
            // remain and load again at the next start.
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, String> entry : configuration.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
        if (logging) {
            Timber.d("Configuration fetched: %s, changed: %s, status: %d %s", success, changed, statusCode, statusDescription);
        }
        // Listeners hear about every fetch, failed ones included.
        for (ValnevioConfigurationListener listener : listeners) {
            listener.onValnevioConfigurationUpdated(success, changed, statusCode, statusDescription);
        }
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void requestConfigAutoUpdate(ValnevioConfigurationListener listener) {
        listeners.add(listener);
    }

    public static void removeConfigListener(ValnevioConfigurationListener listener) {
        listeners.remove(listener);
    }

    public static String getParameter(String name) {
        return getParameter(name, null);
    }

    public static String getParameter(String name, String defaultValue) {
        synchronized (parameters) {
            String value = parameters.get(name);
            return value != null ? value : defaultValue;
        }
    }

    public static int getIntegerParameter(String name, int defaultValue) {
        try {
            // A missing value parses the default's own text; a malformed one such as "4.2" falls
            // back to the default, while " 42 " gives 42.
            return Integer.parseInt(getParameter(name, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float getFloatParameter(String name, float defaultValue) {
        try {
            return Float.parseFloat(getParameter(name, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanParameter(String name, boolean defaultValue) {
        String value = getParameter(name);
        // parseBoolean is true only for "true" in any case, so a stored "1" or "yes" reads as
        // false, not as the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static String getClientId() {
        return getParameter(PARAM_CLIENT_ID);
    }

    public static String getAffiliateId() {
        return getParameter(PARAM_AFFILIATE_ID);
    }
}
