/*
 * Singleton facade that fans events and user properties out to a list of AnalyticsTracker
 * instances. initialize runs once. It starts the configuration SDK, registers for updates, merges
 * default and caller user properties, and initializes caller trackers. It then adds Amplitude and
 * Firebase trackers when their classes load and enqueues the advertising ID job. trackEvent,
 * configure and the property adders throw until initialization has finished. User properties pile
 * up in one map that configure re-sends in full, and configuration updates switch the built-in
 * trackers on or off.
 */
package com.valnevio.analytics.sdk;

import android.content.Context;
import android.util.Pair;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.valnevio.configuration.sdk.ValnevioConfigurationListener;
import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.valnevio.analytics.sdk.Constants.ConfigParams.PARAM_AMPLITUDE_TRACKER;
import static com.valnevio.analytics.sdk.Constants.ConfigParams.PARAM_FIREBASE_TRACKER;
import static com.valnevio.analytics.sdk.Constants.DeviceTypes.DEVICE_TYPE_ANDROID;
import static com.valnevio.analytics.sdk.Constants.DeviceTypes.DEVICE_TYPE_ANDROID_GO;
import static com.valnevio.analytics.sdk.Constants.UserProperties.PARAM_AFFILIATE_ID;
import static com.valnevio.analytics.sdk.Constants.UserProperties.PARAM_CLIENT_ID;
import static com.valnevio.analytics.sdk.Constants.UserProperties.PARAM_DEVICE_TYPE;
import static com.valnevio.analytics.sdk.Utils.isAndroidGoDevice;
import static com.valnevio.analytics.sdk.Utils.toMap;
import static timber.log.Timber.d;
import static timber.log.Timber.w;

public class ValnevioAnalyticsSdk implements ValnevioConfigurationListener {

    /**
     * Set as the last step of initialize. Instance methods work only after every tracker is added,
     * and a repeat initialize is skipped.
     */
    private static final AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * Key used when Options is not given one through withAmplitudeApiKey.
     */
    private final static String DEFAULT_AMPLITUDE_API_KEY = "YOUR_AMPLITUDE_API_KEY";
    private Context context;
    private static ValnevioAnalyticsSdk instance;
    /**
     * Caller trackers first, then Amplitude, then Firebase; trackEvent and configure visit them in
     * this order.
     */
    private final List<AnalyticsTracker> trackers = new ArrayList<>();
    /**
     * Merged properties: defaults, then options, then later adds, with each step overwriting equal
     * keys.
     */
    private final Map<String, Object> userProperties = new LinkedHashMap<>();

    public static ValnevioAnalyticsSdk getInstance() {
        if (instance == null) {
            synchronized (ValnevioAnalyticsSdk.class) {
                if (instance == null) {
                    instance = new ValnevioAnalyticsSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Uses options with no extra trackers or properties and the default Amplitude key.
     */
    public static void initialize(final Context context) {
        initialize(options(context));
    }

    public static void initialize(final Options options) {
        if (isInitialized.get()) {
            // SDK already initialized
        } else {
            ValnevioConfigurationSdk.initialize(options.context);
            ValnevioConfigurationSdk.requestConfigAutoUpdate(getInstance());

            getInstance().context = options.context;
            getInstance().userProperties.putAll(generateDefaultUserProperties(options.context));
            // Caller properties overwrite defaults with the same key; for example, a caller
            // clientId replaces the one from the configuration SDK.
            getInstance().userProperties.putAll(options.userProperties);

            for (AnalyticsTracker tracker : options.trackers) {
                // Trackers get only options.userProperties here, not the merged map with defaults;
                // defaults reach them on the next configure call.
                tracker.initialize(options.context, options.userProperties);
                tracker.configure(options.userProperties);
            }

            getInstance().trackers.addAll(options.trackers);

            if (AmplitudeAnalyticsTracker.isAvailable()) {
                AmplitudeAnalyticsTracker amplitudeAnalyticsTracker = new AmplitudeAnalyticsTracker(options.amplitudeApiKey);
                amplitudeAnalyticsTracker.initialize(options.context, options.userProperties);

                // Applies the flag right after initialize cleared opt-out. Because the default is
                // false, Amplitude stays off unless configured on.
                amplitudeAnalyticsTracker.setEnabled(isAmplitudeEnabledInConfig());

                getInstance().trackers.add(amplitudeAnalyticsTracker);
                d("%s Amplitude tracking", isAmplitudeEnabledInConfig() ? "Enabled" : "Disabled");
            } else {
                w("Amplitude is not available");
            }

            if (FirebaseAnalyticsTracker.isAvailable()) {
                FirebaseAnalyticsTracker firebaseAnalyticsTracker = new FirebaseAnalyticsTracker();
                firebaseAnalyticsTracker.initialize(options.context, options.userProperties);

                // Firebase defaults to enabled when the flag is absent.
                firebaseAnalyticsTracker.setEnabled(isFirebaseAnalyticsEnabledInConfig());
                getInstance().trackers.add(firebaseAnalyticsTracker);
                d("%s Firebase Tracking", isFirebaseAnalyticsEnabledInConfig() ? "Enabled" : "Disabled");
            } else {
                w("Firebase Analytics is not available");
            }

            // Enqueued before isInitialized is set. If the job runs first, addUserProperties
            // throws and the job retries.
            checkAdTracking(options.context);
            isInitialized.set(true);
            d("SDK initialization successful");
        }
    }

    /**
     * REPLACE means each call cancels any pending advertising ID job and starts a fresh one.
     */
    private static void checkAdTracking(final Context context) {
        OneTimeWorkRequest workRequest = RetrieveAdvertisingIdWork.createWorkRequest();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.beginUniqueWork(RetrieveAdvertisingIdWork.WORK_TAG, ExistingWorkPolicy.REPLACE, workRequest).enqueue();
    }

    /**
     * Builder obtained through options(context). initialize reads its private fields directly.
     */
    public static class Options {
        private List<AnalyticsTracker> trackers;
        private Context context;
        private Map<String, Object> userProperties;
        private String amplitudeApiKey;

        private Options(final Context context) {
            this.trackers = new ArrayList<>();
            this.userProperties = new LinkedHashMap<>();
            this.amplitudeApiKey = DEFAULT_AMPLITUDE_API_KEY;
            this.context = context;
        }

        /**
         * Appends, so repeated calls add up trackers.
         */
        public Options withTrackers(final List<AnalyticsTracker> trackers) {
            this.trackers.addAll(trackers);
            return this;
        }

        /**
         * Replaces the whole map, unlike withTrackers, and keeps the caller's map by reference.
         */
        public Options withUserProperties(final Map<String, Object> userProperties) {
            this.userProperties = userProperties;
            return this;
        }

        @SafeVarargs
        public final Options withUserProperties(final Pair<String, Object>... userProperties) {
            this.userProperties = toMap(userProperties);
            return this;
        }

        public Options withAmplitudeApiKey(final String amplitudeApiKey){
            this.amplitudeApiKey = amplitudeApiKey;
            return this;
        }

    }

    public static Options options(final Context context) {
        return new Options(context);
    }

    /**
     * Client and affiliate IDs are read from the configuration SDK once, at initialize. The device
     * type is AndroidGo on low-RAM devices from API 26 and Android otherwise.
     */
    private static Map<String, Object> generateDefaultUserProperties(final Context context) {
        Map<String, Object> defaultUserProperties = new LinkedHashMap<>();

        defaultUserProperties.put(PARAM_CLIENT_ID, ValnevioConfigurationSdk.getClientId());
        defaultUserProperties.put(PARAM_AFFILIATE_ID, ValnevioConfigurationSdk.getAffiliateId());
        defaultUserProperties.put(PARAM_DEVICE_TYPE, isAndroidGoDevice(context) ? DEVICE_TYPE_ANDROID_GO : DEVICE_TYPE_ANDROID);

        return defaultUserProperties;
    }

    private static void throwIfNotInitialized() {
        if (!isInitialized.get()) {
            throw new IllegalStateException("ValnevioAnalyticsSdk is not initialzied. Make sure to call ValnevioAnalyticsSdk.initialize() first");
        }
    }

    private static boolean isAmplitudeEnabledInConfig() {
        return ValnevioConfigurationSdk.getBooleanParameter(PARAM_AMPLITUDE_TRACKER, false);
    }

    private static boolean isFirebaseAnalyticsEnabledInConfig() {
        return ValnevioConfigurationSdk.getBooleanParameter(PARAM_FIREBASE_TRACKER, true);
    }

    /**
     * Sends an empty map, which Amplitude logs through its name-only overload.
     */
    public void trackEvent(final String event) {
        trackEvent(event, Collections.emptyMap());
    }

    public void trackEvent(final String event, final String property, final Object value) {
        trackEvent(event, Collections.singletonMap(property, value));
    }

    @SafeVarargs
    public final void trackEvent(final String event, final Pair<String, Object>... properties) {
        trackEvent(event, toMap(properties));
    }

    /**
     * Passes the same map instance to every tracker without copying it.
     */
    public void trackEvent(final String event, final Map<String, Object> properties) {
        throwIfNotInitialized();

        for (AnalyticsTracker tracker : trackers) {
            tracker.trackEvent(event, properties);
        }
    }

    /**
     * Re-sends the full merged map to every tracker. It is synchronized with the adders, so each
     * pass sees one consistent map.
     */
    public synchronized void configure() {
        throwIfNotInitialized();

        for (AnalyticsTracker tracker : trackers) {
            tracker.configure(userProperties);
        }
    }

    @SafeVarargs
    public final void addUserProperties(final Pair<String, Object>... userProperties) {
        addUserProperties(toMap(userProperties));
    }

    /**
     * Merges the new entries, overwriting equal keys, then pushes all properties. For example,
     * adding advertisingId also re-sends clientId, affiliateId and deviceType.
     */
    public synchronized void addUserProperties(final Map<String, Object> userProperties) {
        throwIfNotInitialized();
        this.userProperties.putAll(userProperties);
        configure();
    }

    public synchronized void addUserProperty(final String property, final Object value) {
        throwIfNotInitialized();
        this.userProperties.put(property, value);
        configure();
    }

    @Override
    public void onValnevioConfigurationUpdated(boolean success, boolean updateAvailable, int errorCode, String errorMessage) {
        if (success && updateAvailable) {
            d("Configuration Updated");
            for (AnalyticsTracker tracker : trackers) {
                if (tracker instanceof AmplitudeAnalyticsTracker) {
                    tracker.setEnabled(isAmplitudeEnabledInConfig());
                }
                if (tracker instanceof FirebaseAnalyticsTracker) {
                    tracker.setEnabled(isFirebaseAnalyticsEnabledInConfig());
                }
            }
        }
    }
}
