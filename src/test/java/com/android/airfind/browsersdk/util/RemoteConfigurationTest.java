/*
 * Launches the browser against the local server and checks the search URL built from the fetched
 * configuration, both as ConfigurationHelper returns it and as a typed query loads it. It then
 * clears the configuration SDK's in-memory state, stops the server and re-initialises, expecting
 * the earlier values to hold after the failed update. Last, it checks the domain fallback. Order
 * matters: the first launch must have fetched the configuration before the server stops.
 */
package com.android.airfind.browsersdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.valnevio.browsersdk.R;
import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.StubServer;

/**
 * Remote configuration: the stand-in's values reach ConfigurationHelper at the app's start and
 * hold after a restart while the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigurationTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void theStandInsValuesShapeTheSearchAndHoldAfterARestartWithTheServerDown() throws Exception {
        StubServer server = BrowserTestSupport.backend();
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        // The assertion passes only once settleUntil reports the search URL using the fetched host
        // within its 5000 limit; the first configuration request must carry clientId 50012.
        assertTrue(BrowserTestSupport.settleUntil(() -> ConfigurationHelper.getSearchUrl().startsWith("https://search.example/"), 5000));
        assertEquals("50012", server.requests("configurationAPI/v1").get(0).param("clientId"));

        // Typing "cats" and pressing GO in the title bar's url field must load the search URL with
        // the query in place of the {searchTerms} placeholder asserted below, brand and source
        // kept.
        TextView url = controller.get().getTitleBar().findViewById(R.id.url);
        url.setText("cats");
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://search.example/search?q=cats&brand=1001&source=android-home",
                shadowOf(TabControl.getInstance().getCurrentTab().getWebView()).getLastLoadedUrl());
        controller.pause().stop().destroy();

        // A restart with the server down. Robolectric keeps one process for the test, so the restart
        // is the SDK losing what it holds in memory while what it stored stays.
        server.stop();
        // Reflection nulls the SDK's static api and empties its parameters map without touching
        // anything stored, so initValnevioConfigurationSdk has to rebuild its state from what the
        // earlier run left.
        Field api = ValnevioConfigurationSdk.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
        Field parameters = ValnevioConfigurationSdk.class.getDeclaredField("parameters");
        parameters.setAccessible(true);
        ((Map<?, ?>) parameters.get(null)).clear();
        ConfigurationHelper.initValnevioConfigurationSdk(ApplicationProvider.<Context>getApplicationContext());
        AtomicBoolean failedOnMain = new AtomicBoolean();
        // The listener records only a failure delivered on the main looper, so the wait ends once
        // the update with the server down has failed and reported on the main thread; the search
        // URL must still carry the earlier host, brand and source.
        ValnevioConfigurationSdk.requestConfigAutoUpdate((success, changed, code, message) ->
                failedOnMain.set(!success && Looper.getMainLooper().isCurrentThread()));
        assertTrue(BrowserTestSupport.settleUntil(failedOnMain::get, 30000));
        assertEquals("https://search.example/search?q={searchTerms}&brand=1001&source=android-home",
                ConfigurationHelper.getSearchUrl());

        // An empty domain from the server gives the default domain, not a URL without a host.
        ((Map<String, String>) parameters.get(null)).put(ConfigurationHelper.PARAM_DOMAIN, "");
        // The unchecked cast lets the test write straight into the SDK's live map; brand and
        // source stay as before, and only the host falls back.
        assertEquals("https://android.airfind.com/search?q={searchTerms}&brand=1001&source=android-home",
                ConfigurationHelper.getSearchUrl());
    }
}
