/*
 * Exercises FirebaseNotificationService with messages built as FCM data maps. A link message must
 * post one notification with its title and text, and a click on it must yield received and clicked
 * reports. A new token must be sent to the user endpoint with the returned key stored, and a
 * message without a title must post nothing. The static helpers are shared with the click and
 * reply classes, and every test marks the network up first.
 */
package com.valnevio.rich_notifications_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StubServer;

/**
 * Push messages as FCM hands them to the app's messaging service: the notification posted, its
 * click's reports and the token. Work runs on the app's own WorkManager, on a validated network;
 * the tests wait for it. The click's link is in RichNotificationClickTest.
 */
@RunWith(RobolectricTestRunner.class)
public class RichNotificationsTest {
    /**
     * The url of every link message built here; the click test expects the browser to load it.
     */
    static final String LINK = "https://example.com/offer";

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Before
    public void network() {
        BrowserTestSupport.networkUp();
    }

    /**
     * Builds and creates a fresh service through Robolectric on each call, so onCreate has run
     * before a message or token is handed to it.
     */
    static FirebaseNotificationService service() {
        return Robolectric.buildService(FirebaseNotificationService.class).create().get();
    }

    static RemoteMessage linkMessage(String id) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("id", id).addData("title", "An offer").addData("text", "Open me").addData("type", "link")
                .addData("url", LINK).build();
    }

    /**
     * Asserts that exactly one notification is posted and returns it, so it belongs after a single
     * message that posts.
     */
    static Notification posted() {
        Context context = ApplicationProvider.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aMessageWithALinkPostsANotification() {
        service().onMessageReceived(linkMessage("n1"));

        Notification notification = posted();
        assertEquals("An offer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open me", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theReceivedAndClickedReportsReachTheBackend() throws Exception {
        StubServer server = BrowserTestSupport.backend();
        FirebaseNotificationService service = service();
        service.onNewToken("report-token");
        // The access token must be stored before the message is handled, so that the reports the
        // test waits for below have one.
        assertTrue(BrowserTestSupport.settleUntil(() -> RichNotificationsPreferences.getAccessToken() != null, 60000));

        service.onMessageReceived(linkMessage("n3"));
        posted().contentIntent.send();

        // The wait ends only when exactly two reports name n3; a third would keep the count from
        // matching until the limit. One must be the received report and the other the clicked one.
        assertTrue(BrowserTestSupport.settleUntil(() -> server.reports().stream().filter(r -> r.contains("\"n3\"")).count() == 2, 60000));
        List<String> reports = server.reports();
        assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.contains("\"n3\"") && r.contains("\"report\":{\"received\":true}")));
        assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.contains("\"n3\"") && r.contains("\"report\":{\"clicked\":true}")));
    }

    @Test
    public void aNewTokenIsSentAndTheAnswersApiKeyStored() {
        StubServer server = BrowserTestSupport.backend();
        service().onNewToken("new-token");

        assertTrue(BrowserTestSupport.settleUntil(() -> RichNotificationsPreferences.getAccessToken() != null, 60000));
        // The stored access token must be one of the keys the server handed out, and some user
        // request body must hold the token, the app id and version 1.0.
        assertTrue(server.apiKeys().contains(RichNotificationsPreferences.getAccessToken()));
        assertTrue(server.requests("user").stream().anyMatch(r -> r.body().contains("\"fcmToken\":\"new-token\"")
                && r.body().contains("\"appId\":\"com.android.valnevio.browsersdk\"") && r.body().contains("\"appVersion\":\"1.0\"")));
    }

    @Test
    public void aMessageWithoutATitlePostsNothing() {
        service().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("id", "n5").addData("text", "Open me").addData("type", "link").addData("url", LINK).build());
        // settle(500) gives any queued work time to post, so a count of 0 means nothing was posted
        // rather than not yet posted.
        BrowserTestSupport.settle(500);

        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
