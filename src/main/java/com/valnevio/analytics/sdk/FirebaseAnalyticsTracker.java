/*
 * Adapts Firebase Analytics to AnalyticsTracker, keeping the FirebaseAnalytics instance obtained
 * in initialize. The other methods use that field, so before initialize succeeds they hit a
 * NullPointerException, which their catch blocks log and swallow. Each call logs its failure
 * rather than throwing.
 */
package com.valnevio.analytics.sdk;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import static com.valnevio.analytics.sdk.Utils.toBundle;
import static timber.log.Timber.d;
import static timber.log.Timber.w;

class FirebaseAnalyticsTracker implements AnalyticsTracker {
    private static final String TAG = "FirebaseAnalyticsTrack";
    private FirebaseAnalytics firebaseAnalytics;

    public static boolean isAvailable() {
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            return true;
        } catch (Throwable throwable) {
            w(throwable, "Firebase Analytics not available");
            return false;
        }
    }

    @Override
    public void initialize(Context context, Map<String, Object> userProperties) {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // Collection is switched on here; ValnevioAnalyticsSdk then applies the configuration
            // flag through setEnabled.
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            d("Initialized Firebase Analytics");

            configure(userProperties);
        } catch (Throwable throwable) {
            w(throwable, "Failed to initialize Firebase Analytics Tacker");
        }
    }

    @Override
    public void trackEvent(String name, Map<String, Object> properties) {
        try {
            firebaseAnalytics.logEvent(name, toBundle(properties));
            d("Tracked event: %s with properties: %s", name, properties);
        } catch (Throwable throwable) {
            w(throwable, "Failed to track event with Firebase Analytics Tracker");
        }
    }

    @Override
    public void configure(Map<String, Object> userProperties) {
        try {
            for (Map.Entry<String, Object> entry : userProperties.entrySet()) {
                firebaseAnalytics.setUserProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
            d("Set user properties: %s", userProperties);
        } catch (Throwable throwable) {
            w(throwable, "Failed to configure user properties with Firebase Analytics Tracker");
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        try {
            firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
            d("%s Firebase Analytics", enabled ? "Enabled" : "Disabled");
        } catch (Throwable throwable) {
            w(throwable, "Failed to toggle enabling of Firebase Analytics Tracker");
        }
    }
}
