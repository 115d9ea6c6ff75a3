/*
 * Adapts the Amplitude SDK to AnalyticsTracker, driving Amplitude's shared instance with the API
 * key given at construction. initialize sets Amplitude up and must precede the other calls. Every
 * method catches and logs any Throwable, so a missing or failing Amplitude never reaches callers.
 */
package com.valnevio.analytics.sdk;

import android.app.Application;
import android.content.Context;

import com.amplitude.api.Amplitude;

import java.util.Map;

import static com.valnevio.analytics.sdk.Utils.toJson;
import static timber.log.Timber.d;
import static timber.log.Timber.w;

class AmplitudeAnalyticsTracker implements AnalyticsTracker {

    /**
     * Handed to Amplitude in initialize.
     */
    private final String apiKey;

    AmplitudeAnalyticsTracker(final String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Classpath probe; false lets ValnevioAnalyticsSdk skip creating this tracker.
     */
    public static boolean isAvailable() {
        try {
            Class.forName("com.amplitude.api.Amplitude");
            return true;
        } catch (Throwable throwable) {
            w("Amplitude Analytics not available");
            return false;
        }
    }

    @Override
    public void initialize(Context context, Map<String, Object> userProperties) {
        try {
            Amplitude.getInstance().useAdvertisingIdForDeviceId();
            Amplitude.getInstance().initialize(context, apiKey);
            if (context instanceof Application) {
                Amplitude.getInstance().enableForegroundTracking((Application) context);
            }
            Amplitude.getInstance().setOptOut(false);
            d("Initialized Amplitude Analytics Tracker");

            configure(userProperties);
        } catch (Throwable throwable) {
            w(throwable, "Failed to initialize Amplitude Analytics Tracker");
        }
    }

    @Override
    public void trackEvent(final String name, final Map<String, Object> properties) {
        try {
            d("Amplitude is enabled: %s", !Amplitude.getInstance().isOptedOut());
            if (properties == null || properties.isEmpty()) {
                Amplitude.getInstance().logEvent(name);
            } else {
                Amplitude.getInstance().logEvent(name, toJson(properties));
            }

            d("Tracked event: %s with properties: %s", name, properties);
        } catch (Throwable throwable) {
            w(throwable, "Failed to track event with Amplitude Analytics Tracker");
        }
    }

    @Override
    public void configure(final Map<String, Object> userProperties) {
        try {
            d("Amplitude is enabled: %s", !Amplitude.getInstance().isOptedOut());
            Amplitude.getInstance().setUserProperties(toJson(userProperties));
            d("Set user properties: %s", userProperties);
        } catch (Throwable throwable) {
            w("Failed to configure user properties with Amplitude Analytics Tracker");
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        try {
            Amplitude.getInstance().setOptOut(!enabled);
            d("%s Ampltuide Analytics", enabled ? "Enabled" : "Disabled");
        } catch (Throwable throwable) {
            w(throwable, "Failed to toggle enabling of Amplitude Analytics Tracker");
        }
    }
}
