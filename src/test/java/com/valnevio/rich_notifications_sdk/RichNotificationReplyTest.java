/*
 * Checks the reply path of a rich notification: a token is registered, and a reply-type message is
 * posted and clicked, which must start DialogActivity. In the dialog an empty send keeps it open,
 * and a typed answer closes it. The answer must reach the server in exactly one report that names
 * the message id.
 */
package com.valnevio.rich_notifications_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * A click on a reply notification opens the dialog, whose answer is reported. Alone in its class
 * for the reason RichNotificationClickTest gives.
 */
@RunWith(RobolectricTestRunner.class)
public class RichNotificationReplyTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void theDialogSendsTheTypedReply() throws Exception {
        StubServer server = BrowserTestSupport.backend();
        BrowserTestSupport.networkUp();
        FirebaseNotificationService service = RichNotificationsTest.service();
        // A token is registered first, and the test waits until an access token is stored before
        // any message is handled.
        service.onNewToken("reply-token");
        assertTrue(BrowserTestSupport.settleUntil(() -> RichNotificationsPreferences.getAccessToken() != null, 60000));

        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("id", "r1")
                .addData("title", "A question").addData("text", "Which car?").addData("type", "reply")
                .addData("replyMessage", "Thanks!").build());
        RichNotificationsTest.posted().contentIntent.send();
        BrowserTestSupport.settle(500);
        Application app = ApplicationProvider.getApplicationContext();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The click must start DialogActivity explicitly, checked through the intent's component
        // class name.
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
        ViewGroup layout = dialog.findViewById(android.R.id.content);
        // The dialog's views are found by position: child 2 of the root layout is the text field
        // and child 3 the send button, so reordering the layout breaks these lookups.
        layout = (ViewGroup) layout.getChildAt(0);
        Button send = (Button) layout.getChildAt(3);
        // Sending with the field still empty must leave the dialog open; the same button must
        // finish it once text is entered.
        send.performClick();
        assertFalse(dialog.isFinishing());
        ((EditText) layout.getChildAt(2)).setText("The red one");
        send.performClick();
        assertTrue(dialog.isFinishing());

        // A report must name r1 and carry the typed text; exactly one report holding replyMessage
        // must exist, so the empty attempt sent nothing and the answer was not sent twice.
        assertTrue(BrowserTestSupport.settleUntil(() -> server.reports().stream().anyMatch(r -> r.contains("\"r1\"") && r.contains("\"replyMessage\":\"The red one\"")), 60000));
        assertEquals(1, server.reports().stream().filter(r -> r.contains("replyMessage")).count());
    }
}
