/*
 * Checks how AppsRepository caches the essential app offers while the data saver is on. A second
 * fetch over mobile data must not hit the offers endpoint again, and a list a caller already
 * received must keep its size after a later fetch is saved. network() sets the shadowed
 * connectivity state before fetches, and essentialApps() observes a LiveData until it yields a
 * successful resource and returns its data.
 */
package com.valnevio.livedata.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.dao.AppOffer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

/** The app offers the home page recommends, as the repository caches them with the data saver on. */
@RunWith(RobolectricTestRunner.class)
public class AppsRepositoryTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void onMobileDataAFreshCopyOfTheAppOffersIsNotFetchedAgain() {
        StubServer server = BrowserTestSupport.backend();
        network(ConnectivityManager.TYPE_MOBILE);
        essentialApps(AppsRepository.newInstance().getEssentialApps());
        // Counts the offers requests after the first fetch; a second, separate repository's fetch
        // must leave the count unchanged, so the cached copy outlives the repository instance.
        int offers = server.requests("offers").size();

        essentialApps(AppsRepository.newInstance().getEssentialApps());
        assertEquals(offers, server.requests("offers").size());
    }

    @Test
    public void appOffersACallerHoldsStayWhenANewFetchIsSaved() {
        network(ConnectivityManager.TYPE_MOBILE);
        AppsRepository repository = AppsRepository.newInstance();
        essentialApps(repository.getEssentialApps());
        // held is the list from the second call; after switching to Wi-Fi, getEssentialApps(3,
        // false) saves a new fetch, and held must still have 5 entries, so saving must not alter a
        // list already handed out.
        List<AppOffer> held = essentialApps(repository.getEssentialApps());

        network(ConnectivityManager.TYPE_WIFI);
        essentialApps(repository.getEssentialApps(3, false));
        assertEquals(5, held.size());
    }

    /** A connected network of the type, with the data saver on. */
    private static void network(int type) {
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        // RESTRICT_BACKGROUND_STATUS_ENABLED is the data saver state; it is set on every call, so
        // each network switch keeps it on.
        shadowOf(connectivity).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static List<AppOffer> essentialApps(LiveData<Resource<List<AppOffer>>> source) {
        AtomicReference<Resource<List<AppOffer>>> apps = new AtomicReference<>();
        // observeForever needs no lifecycle owner, and the observer keeps only the latest
        // resource, so loading states are skipped and the wait passes on the first successful one.
        source.observeForever(apps::set);
        assertTrue(BrowserTestSupport.settleUntil(() -> apps.get() != null && apps.get().isSuccessful(), 10000));
        return apps.get().data;
    }
}
