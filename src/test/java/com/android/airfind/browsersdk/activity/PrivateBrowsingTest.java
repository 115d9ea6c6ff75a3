/*
 * Drives the normal browser's title-bar menu under Robolectric to check how private browsing is
 * entered and how it ends. pick opens the overflow popup and calls its click listener with one
 * item. assertPrivateBrowserStarted takes the next started intent off the shadow activity, so each
 * call checks one distinct start. The first test walks the confirmation dialog through cancel, the
 * x and OK. The second seeds a running private process and two screenshot files, then brings the
 * activity back from the background to see what resuming cleans up.
 */
package com.android.airfind.browsersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.valnevio.browsersdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.List;

/**
 * Private browsing seen from the normal browser: its menu item enters it, and coming back ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateBrowsingTest {
    private static final String PAGE = "https://example.com/";

    @BeforeClass
    public static void backend() {
        // Starts the backend once for the class before any test launches the browser; the server
        // it returns is not needed here.
        BrowserTestSupport.backend();
    }

    /** Picks the item from the title bar's menu. */
    private static void pick(NewBrowserActivity browser, int itemId) {
        browser.getTitleBar().findViewById(R.id.more).performClick();
        // The click on more has just built this popup, so the shadow's latest popup is the right
        // one. Calling its listener with the found item acts as a tap on that row.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** The started activity is the private browser, in the process whose name marks it private. */
    private static void assertPrivateBrowserStarted(NewBrowserActivity browser) {
        // getNextStartedActivity removes the intent it returns, so calling this twice checks two
        // separate starts rather than the same one again.
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals(PrivateBrowsingActivity.class.getName(), started.getComponent().getClassName());
        // The process name comes from resolving the intent against the manifest, so this checks
        // the activity's declared process, not a running one.
        assertEquals("com.android.valnevio.browsersdk:privateBrowsing",
                browser.getPackageManager().resolveActivity(started, 0).activityInfo.processName);
    }

    @Test
    public void itsMenuItemAsksTheFirstTimeThenStartsThePrivateBrowser() {
        NewBrowserActivity browser = BrowserTestSupport.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))).get();
        // cancel and the x stay in the normal browser, and ask again next time
        for (int close : new int[]{R.id.button_cancel, R.id.x_button}) {
            // Each round opens the dialog again from the menu, which shows that closing it left no
            // choice recorded.
            pick(browser, R.id.privacyMode);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(close).performClick();
            assertFalse(dialog.isShowing());
            // Null here shows that the button only closed the dialog and queued no activity start.
            assertNull(shadowOf(browser).getNextStartedActivity());
        }

        pick(browser, R.id.privacyMode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A single OK click both closes the dialog and starts the private browser.
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
        assertPrivateBrowserStarted(browser);

        // OK is remembered
        pick(browser, R.id.privacyMode);
        // The latest dialog is still the one from the OK round, so this pick started the browser
        // without showing a new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertPrivateBrowserStarted(browser);
    }

    @Test
    public void comingBackEndsThePrivateProcessAndItsTabScreenshotsAndShowsTheNormalTabs() throws Exception {
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
        NewBrowserActivity browser = controller.get();
        // the private browser runs in its process, with a tab screenshot beside the normal one
        ActivityManager.RunningAppProcessInfo privateProcess =
                new ActivityManager.RunningAppProcessInfo("com.android.valnevio.browsersdk:privateBrowsing", 4242, null);
        // The shadow ActivityManager reports one running process under the private browser's
        // process name with pid 4242; resuming is expected to find it in this list and kill it.
        shadowOf((ActivityManager) browser.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(privateProcess));
        File screenshots = new File(browser.getFilesDir(), "tabScreenshots");
        screenshots.mkdirs();
        // The two screenshots differ only by the private_ prefix, which decides which one the
        // cleanup removes.
        File privateScreenshot = new File(screenshots, "private_tab_1.png");
        File normalScreenshot = new File(screenshots, "tab_1.png");
        assertTrue(privateScreenshot.createNewFile() && normalScreenshot.createNewFile());

        // Going through stop, restart and resume is the path of an activity brought back from the
        // background, and that is where the cleanup runs.
        controller.pause().stop().restart().resume();
        // ShadowProcess records kill calls, so this proves the pid from the seeded process list
        // was killed.
        assertTrue(ShadowProcess.wasKilled(4242));
        assertFalse(privateScreenshot.exists());
        assertTrue(normalScreenshot.exists());
        // The normal tab still holds the page that the launch intent opened.
        assertEquals(PAGE, TabControl.getInstance().getCurrentTab().getUrl());
    }
}
