/*
 * Checks that the home page shows its error view while the content backend is down, and that retry
 * brings back the content once the backend is up again. The content/v2 route is switched off
 * before launch and back on before the retry click. The finally block switches it on again even
 * when an assertion fails, so later tests see a working backend.
 */
package com.android.airfind.browsersdk.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.valnevio.browsersdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The home page's error state and its retry (its own class: no configuration may be cached yet). */
@RunWith(RobolectricTestRunner.class)
public class HomePageRetryTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void withTheHomeBackendDownTheErrorShowsAndRetryBringsTheContentOnceItIsUp() {
        // The server is switched off before the launch, so the first content request already
        // fails.
        StubServer server = BrowserTestSupport.backend();
        server.setDown("content/v2", true);
        try {
            BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
            View homePage = TabControl.getInstance().getCurrentTab().getFragment().requireView();
            View error = homePage.findViewById(R.id.error_container);
            View content = homePage.findViewById(R.id.root_container);
            assertTrue(BrowserTestSupport.settleUntil(error::isShown, 10000));
            assertFalse(content.isShown());

            server.setDown("content/v2", false);
            homePage.findViewById(R.id.retry_button).performClick();

            // Success needs both the content container shown and the news list inflated, so a
            // container that shows but stays empty does not pass.
            assertTrue(BrowserTestSupport.settleUntil(() -> content.isShown()
                    && homePage.findViewById(R.id.news_list) != null, 10000));
            assertFalse(error.isShown());
        } finally {
            server.setDown("content/v2", false);
        }
    }
}
