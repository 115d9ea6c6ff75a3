/*
 * Checks that sending a link notification's content intent starts an activity that resolves to
 * NewBrowserActivity, and that launching the browser with that intent loads the notification's
 * link. It reuses RichNotificationsTest's service, message and posted-notification helpers.
 */
package com.valnevio.rich_notifications_sdk;

import static com.valnevio.rich_notifications_sdk.RichNotificationsTest.LINK;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.airfind.browsersdk.tabs.TabControl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A click on a link notification. Alone in its class: the SDK's singletons keep the first
 * Application they meet, and Robolectric gives each test a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class RichNotificationClickTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void clickingTheNotificationOpensTheLinkInTheBrowser() throws Exception {
        RichNotificationsTest.service().onMessageReceived(RichNotificationsTest.linkMessage("n2"));

        // settle(500) gives the pending intent's work time to run before the started activity is
        // read from the application's shadow.
        RichNotificationsTest.posted().contentIntent.send();
        BrowserTestSupport.settle(500);
        Application app = ApplicationProvider.getApplicationContext();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds whether it names
        // the class or is matched by its action and data.
        assertEquals(NewBrowserActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // Robolectric only records started activities, so the test launches the intent itself to
        // see the link loaded in the current tab.
        BrowserTestSupport.launch(started);
        assertEquals(LINK, shadowOf(TabControl.getInstance().getCurrentTab().getWebView()).getLastLoadedUrl());
    }
}
