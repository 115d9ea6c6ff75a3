/*
 * Wraps Firebase Performance traces in a lazily created singleton whose collection a remote
 * configuration flag switches on or off. initialize must run first: it marks the class
 * initialized, starts the configuration SDK, registers the singleton for configuration updates,
 * and enables tracking only when the Firebase Performance class loads and the flag allows it.
 * Traces are kept by name in a shared map from startTrace until stopTrace removes them, and the
 * attribute and metric methods look them up there. Each public trace call throws before initialize
 * and does nothing while disabled. Firebase errors are caught and logged, not passed on.
 */
package com.valnevio.analytics.performance;

import android.content.Context;

import com.valnevio.configuration.sdk.ValnevioConfigurationListener;
import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static timber.log.Timber.d;
import static timber.log.Timber.w;

public class ValnevioPerformance implements ValnevioConfigurationListener {

    /**
     * Static and shared by all callers, so initialize runs its body once per process. It is set
     * before setEnabled runs, which throwIfNotInitialized requires.
     */
    private static final AtomicBoolean isInitialized;
    /**
     * Configuration key read by isEnabledInConfig, both at initialize and on each configuration
     * update.
     */
    private static final String PARAM_ENABLE_PERFORMANCE_TRACKING = "performanceTracking";

    /**
     * Running traces keyed by name. A second startTrace with the same name replaces the entry, so
     * stopTrace then reaches only the newer trace. Access to the map is not synchronized.
     */
    private final Map<String, Trace> traceMap;
    private static ValnevioPerformance instance;
    /**
     * Gate checked by every trace operation; false until setEnabled(true) gets through the
     * Firebase call.
     */
    private final AtomicBoolean enabled;

    private ValnevioPerformance() {
        this.enabled = new AtomicBoolean(false);
        this.traceMap = new LinkedHashMap<>();

    }

    static {
        isInitialized = new AtomicBoolean(false);
    }

    /**
     * The null check is repeated inside the class lock so that concurrent first calls build only
     * one instance.
     */
    public static ValnevioPerformance getInstance() {
        if (instance == null) {
            synchronized (ValnevioPerformance.class) {
                if (instance == null) {
                    instance = new ValnevioPerformance();
                }
            }
        }
        return instance;
    }

    /**
     * Probes the classpath for Firebase Performance so the library can be absent without a crash.
     * Any Throwable, such as ClassNotFoundException or a linkage error, yields false.
     */
    public static boolean isAvailable() {
        try {
            Class.forName("com.google.firebase.perf.FirebasePerformance");
            return true;
        } catch (Throwable throwable) {
            d("Firebase performance not available");
            return false;
        }
    }

    /**
     * Later calls do nothing. The flag is set before anything else so that setEnabled, which
     * throws when uninitialized, can run at the end of this method and from the configuration
     * callback registered here.
     */
    public static void initialize(final Context context) {
        if (isInitialized.get()) {
            // Already initialized
        } else {
            isInitialized.set(true);

            ValnevioConfigurationSdk.initialize(context);

            // Registers the singleton before the first enable, so a later successful fetch can
            // toggle collection through onValnevioConfigurationUpdated.
            ValnevioConfigurationSdk.requestConfigAutoUpdate(getInstance());

            d("Performance Monitoring initialized. FirebasePerf available: " + isAvailable() + ", Enabled in config: " + isEnabledInConfig());

            // Both must hold. For example, if Firebase is present but the flag is false, the
            // result is false, and setEnabled(false) also turns Firebase collection off.
            getInstance().setEnabled(isAvailable() && isEnabledInConfig());
        }
    }

    private static void throwIfNotInitialized() {
        if (!isInitialized.get()) {
            throw new IllegalStateException("ValnevioPerformance is not initialied. Make sure to call ValnevioPerformance.initialize() first");
        }
    }

    /**
     * Passes true as the default argument, so tracking is requested unless configuration sets the
     * key to false.
     */
    private static boolean isEnabledInConfig() {
        return ValnevioConfigurationSdk.getBooleanParameter(PARAM_ENABLE_PERFORMANCE_TRACKING, true);
    }

    /**
     * Throws IllegalStateException before initialize. When enabling, the flag is set only after
     * Firebase accepts the call, so a failure leaves enabled false. When disabling, the flag is
     * cleared first, so trace calls stop even if Firebase throws.
     */
    public void setEnabled(boolean enable) {
        throwIfNotInitialized();

        if (enable) {
            try {
                FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
                enabled.set(true);
                d("Enabled performance monitoring");
            } catch (Throwable throwable) {
                w(throwable, "Could not enable Valnevio Performance");
            }
        } else {
            try {
                enabled.set(false);
                FirebasePerformance.getInstance().setPerformanceCollectionEnabled(false);
                d("Disabled performance monitoring");
            } catch (Throwable throwable) {
                w(throwable, "Could not disable Valnevio Performance");
            }
        }
    }

    /**
     * Creates a Firebase trace named traceName, stores it, then starts it. While disabled nothing
     * is created, so later calls with that name find no trace and are skipped.
     */
    public void startTrace(final String traceName) {
        throwIfNotInitialized();

        try {
            if (enabled.get()) {
                d("Starting trace: %s", traceName);
                Trace trace = FirebasePerformance.getInstance()
                        .newTrace(traceName);

                traceMap.put(traceName, trace);
                trace.start();
            }
        } catch (Throwable throwable) {
            w(throwable, "Could not start trace for Valnevio Performance");
        }
    }

    /**
     * Skipped without error when disabled or when no trace was started under traceName. Firebase's
     * own attribute rules apply, and any exception is logged.
     */
    public void putAttribute(final String traceName,
                             final String attributeName,
                             final String attributeValue) {
        throwIfNotInitialized();

        try {
            if (enabled.get()) {
                Trace trace = traceMap.get(traceName);
                if (trace != null) {
                    d("Putting attribute %s:%s to trace: %s", attributeName, attributeValue, traceName);
                    trace.putAttribute(attributeName, attributeValue);
                }
            }
        } catch (Throwable throwable) {
            w(throwable, "Could not put attribute for Valnevio Performance");
        }
    }

    /**
     * Sets the metric to exactly value, replacing what it held. incrementMetric adds to it
     * instead.
     */
    public void putMetric(final String traceName,
                          final String metricName,
                          final long value) {
        throwIfNotInitialized();

        try {
            if (enabled.get()) {
                Trace trace = traceMap.get(traceName);
                if (trace != null) {
                    d("Putting metric %s:%d to trace: %s", metricName, value, traceName);
                    trace.putMetric(metricName, value);
                }
            }
        } catch (Throwable throwable) {
            w(throwable, "Could not put metric for Valnevio Performance");
        }
    }

    /**
     * Adds value to the named metric. For example, two calls with 5 on a fresh metric leave it at
     * 10.
     */
    public void incrementMetric(final String traceName, final String metricName, final long value) {
        throwIfNotInitialized();

        try {
            if (enabled.get()) {
                Trace trace = traceMap.get(traceName);

                if (trace != null) {
                    d("Incrementing metric %s:%d to trace: %s", metricName, value, traceName);
                    trace.incrementMetric(metricName, value);
                }
            }
        } catch (Throwable throwable) {
            w(throwable, "Could not increment metric for Valnevio Performance");
        }
    }

    /**
     * Returns 0 when disabled, when the trace is unknown or when Firebase throws, so callers
     * cannot tell these cases from a real zero.
     */
    public long getMetric(final String traceName, 
                           final String metricName) {
        throwIfNotInitialized();

        try {
            if (enabled.get()) {
                Trace trace = traceMap.get(traceName);
                if (trace != null) {
                    return trace.getLongMetric(metricName);
                }
            }
        } catch (Throwable throwable) {
            w(throwable, "Could not get metric for Valnevio Performance");
        }

        return 0l;
    }

    /**
     * Returns null when disabled, when the trace is unknown or when Firebase throws.
     */
    public String getAttribute(final String traceName, 
                               final String attributeName) {
        throwIfNotInitialized();
        
        try {
            if (enabled.get()) {
                Trace trace = traceMap.get(traceName);
                if (trace != null) {
                    return trace.getAttribute(attributeName);
                }
            }
        } catch (Throwable throwable) {
            w(throwable, "Could not get attribute for Valnevio Performance");
        }

        return null;
    }

    /**
     * Follows the same null rule as getAttribute and returns the map exactly as Firebase gives it.
     */
    public Map<String, String> getAttributes(final String traceName) {
        throwIfNotInitialized();

        try {
            if (enabled.get()) {
                Trace trace = traceMap.get(traceName);
                if (trace != null) {
                    return trace.getAttributes();
                }
            }
        } catch (Throwable throwable) {
            w(throwable, "Could not get attributes for Valnevio Performance");
        }

        return null;
    }

    /**
     * The trace is removed before it is stopped, so a stopped trace cannot be looked up again.
     * While disabled the map is left untouched, so traces started earlier stay stored until a
     * stopTrace after re-enabling.
     */
    public void stopTrace(final String traceName) {
        throwIfNotInitialized();

        try {
            if (enabled.get()) {
                Trace trace = traceMap.remove(traceName);
                if (trace != null) {
                    d("Stopping trace: %s", traceName);
                    trace.stop();
                }
            }
        } catch (Throwable throwable) {
            w(throwable, "Could not stop trace for Valnevio Performance");
        }
    }

    @Override
    public void onValnevioConfigurationUpdated(boolean success, boolean updateAvailable, int errorCode, String errorMessage) {
        if (success && updateAvailable) {
            d("Configuration updated, %s ValnevioPerformance", isEnabledInConfig() ? "enabling" : "disabling");
            setEnabled(isEnabledInConfig());
        }
    }
}
