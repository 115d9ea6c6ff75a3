/*
 * Checks that a network which becomes available and is validated afterwards triggers a fresh
 * configuration fetch. The test waits for the app's first fetch and counts the requests. It then
 * calls onAvailable on each callback registered with the shadowed ConnectivityManager, runs
 * networkUp and expects the count to grow within the limit.
 */
package com.valnevio.network_helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.BrowserTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** A network that comes up and is validated afterwards, as on a device (its own class: the network state is the app's first). */
@RunWith(RobolectricTestRunner.class)
public class NetworkValidatedTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void aNetworkValidatedAfterItComesUpFetchesTheConfigurationAgain() {
        StubServer server = BrowserTestSupport.backend();
        assertTrue(BrowserTestSupport.settleUntil(() -> !server.requests("configurationAPI/v1").isEmpty(), 10000));
        int fetches = server.requests("configurationAPI/v1").size();
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        // onAvailable is delivered before networkUp, in the order the class describes: the network
        // comes up first and is validated afterwards.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        BrowserTestSupport.networkUp();
        assertTrue(BrowserTestSupport.settleUntil(() -> server.requests("configurationAPI/v1").size() > fetches, 10000));
    }
}
