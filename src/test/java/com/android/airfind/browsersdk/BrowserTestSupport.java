package com.android.airfind.browsersdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.airfind.browsersdk.home.HomePageFragment;
import com.android.airfind.browsersdk.home.HomePageModel;
import com.android.airfind.browsersdk.home.HomePageModelKt;
import com.android.airfind.browsersdk.home.api.Resource;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.tabs.TabFragment;
import com.valnevio.analytics.sdk.AnalyticsTracker;
import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Test support: the stand-in backend (one per test JVM, started before the app is created, from a
 * class rule), the browser's start, and waiting while its background work and main looper run.
 */
public final class BrowserTestSupport {
    private static StubServer server;

    private BrowserTestSupport() {
    }

    /** The stand-in backend, which the app's "backend.url" setting points at. */
    public static synchronized StubServer backend() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("backend.url", server.baseUrl());
        }
        return server;
    }

    /**
     * A connected, validated Wi-Fi network, as a device has (Robolectric's is not validated, and
     * WorkManager's network constraint waits for that); registered callbacks are told.
     */
    public static void networkUp() {
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), capabilities);
        }
    }

    /**
     * Launches the browser with the intent, on a network, and lets it settle: until each tab's home
     * page shows every section its configuration names (or its error).
     */
    public static ActivityController<NewBrowserActivity> launch(Intent intent) {
        networkUp();
        ActivityController<NewBrowserActivity> controller = Robolectric.buildActivity(NewBrowserActivity.class, intent).setup();
        settleUntil(BrowserTestSupport::homePagesComplete, 20000);
        return controller;
    }

    private static boolean homePagesComplete() {
        TabControl tabs = TabControl.getInstance();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabFragment fragment = tabs.getTab(i).getFragment();
            if (!(fragment instanceof HomePageFragment) || fragment.getView() == null) {
                return false;
            }
            Resource<HomePageModel> page = ((HomePageFragment) fragment).getHomepageViewModel().getHomePageModelLiveData().getValue();
            if (page instanceof Resource.Error) {
                continue;
            }
            HomePageModel model = page == null ? null : page.getData();
            if (model == null || (model.getMaxNewsArticlesSize() > 0 && model.getNews() == null)
                    || (model.getMaxNumberOfRecApps() > 0 && model.getRecommendationApps() == null)
                    || (HomePageModelKt.findFirstComponent(model, "androidAdComponent") != null && !model.getMopubInitialized())) {
                return false;
            }
        }
        return tabs.getTabCount() > 0;
    }

    /** Runs the main looper, its clock moving on, while background threads work, for the given time. */
    public static void settle(long millis) {
        settleUntil(() -> false, millis);
    }

    /** Like settle, but stops as soon as the condition holds; returns whether it does. */
    public static boolean settleUntil(BooleanSupplier condition, long timeoutMillis) {
        for (long waited = 0; waited < timeoutMillis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * The app, with a tracker beside its own that records the analytics events it sends, as
     * "name properties".
     */
    public static class RecordingApplication extends BrowserApplication {
        public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onCreate() {
            ValnevioAnalyticsSdk.initialize(ValnevioAnalyticsSdk.options(this).withTrackers(
                    Collections.singletonList(new AnalyticsTracker() {
                        @Override
                        public void initialize(android.content.Context context, Map<String, Object> userProperties) {
                        }

                        @Override
                        public void trackEvent(String name, Map<String, Object> properties) {
                            events.add(name + " " + properties);
                        }

                        @Override
                        public void configure(Map<String, Object> userProperties) {
                            events.add("userProperties " + userProperties);
                        }

                        @Override
                        public void setEnabled(boolean enabled) {
                        }
                    })));
            super.onCreate();
        }
    }
}
