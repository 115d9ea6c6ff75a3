/*
 * Runs the browser with an application subclass that writes the private-by-default flag into
 * preferences before the app's own startup reads them. The test then shows that a VIEW launch
 * opens no dialog, while a MAIN launch shows a dialog whose OK button starts
 * PrivateBrowsingActivity.
 */
package com.android.airfind.browsersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.android.airfind.browsersdk.BrowserApplication;
import com.android.airfind.browsersdk.BrowserTestSupport;
import com.android.valnevio.browsersdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The remote configuration's "defaultPrivateBrowsing": a plain launch enters private browsing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultPrivateBrowsingTest.PrivateByDefault.class)
public class DefaultPrivateBrowsingTest {

    /** The app, with the remote configuration an earlier run stored: private browsing by default. */
    public static class PrivateByDefault extends BrowserApplication {
        @Override
        public void onCreate() {
            // Stored as the string "true" and committed, so the value is written before
            // super.onCreate runs.
            getSharedPreferences("ValnevioConfiguration", MODE_PRIVATE).edit()
                    .putString("defaultPrivateBrowsing", "true").commit();
            // Called after the write; in the other order, startup would read the preferences
            // before the flag exists.
            super.onCreate();
        }
    }

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void aPlainLaunchStartsPrivateBrowsingWhenItIsTheDefault() {
        // a link opens in the normal browser
        BrowserTestSupport.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/")));
        // No dialog at all here, so the next lookup can only find the one the MAIN launch opens.
        assertNull(ShadowDialog.getLatestDialog());

        NewBrowserActivity browser = BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN)).get();
        // Confirming the dialog is what starts private browsing.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertEquals(PrivateBrowsingActivity.class.getName(),
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }
}
