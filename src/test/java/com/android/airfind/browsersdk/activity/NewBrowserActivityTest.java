/*
 * Runs under RecordingApplication, whose static events collect what the app reports, to check the
 * first screen and version tracking. The start test waits for the home page to show in the first
 * tab and expects the fixed title bar to be hidden. The version test launches twice and raises the
 * package's version code in between. It then expects the stored previous version to follow the new
 * code and an App_Update event to be reported.
 */
package com.android.airfind.browsersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.android.airfind.browsersdk.BrowserTestSupport.RecordingApplication;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.util.Utils;
import com.android.valnevio.browsersdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = RecordingApplication.class)
public class NewBrowserActivityTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void startShowsTheFirstTabsHomePage() {
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));

        View homePage = TabControl.getInstance().getCurrentTab().getFragment().requireView();
        // The home page renders after launch, so this polls for the search bar, giving up at the
        // 5000 limit.
        assertTrue(BrowserTestSupport.settleUntil(() -> homePage.findViewById(R.id.search_bar).isShown(), 5000));
        assertEquals("1", ((TextView) homePage.findViewById(R.id.tab_switcher)).getText().toString());
        assertTrue(homePage.findViewById(R.id.three_dots_menu).isShown());
        // On the home page the fixed title bar is not shown; it appears once a page loads.
        assertFalse(controller.get().findViewById(R.id.fixed_titlebar_container).isShown());

        controller.pause().stop().destroy();
    }

    @Test
    public void theVersionIsStoredAndAnUpdateIsReported() {
        Context context = ApplicationProvider.getApplicationContext();
        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        // The first launch stores the installed version code, read here as 1, and reports no
        // update.
        assertEquals(1, Utils.getAppPreviousVersion(context));
        assertFalse(RecordingApplication.events.toString().contains("App_Update"));

        // Raises the installed version code to 7 in the shadow package manager, so the next launch
        // finds a version above the stored 1.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).setLongVersionCode(7);
        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(7, Utils.getAppPreviousVersion(context));
        // The second launch stores 7 and records the update event with the new code, 7, in its
        // parameters.
        assertTrue(RecordingApplication.events.contains("System {App_Update=7}"));
    }
}
