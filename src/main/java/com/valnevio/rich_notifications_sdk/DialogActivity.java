/*
 * Builds its screen in code, with no layout: a vertical column holding the title and text from the
 * launching intent, an input for the reply and a send button. Send broadcasts IntentFactory's
 * reply intent, made from the extras the activity was started with plus the typed text, then
 * closes. An empty input sends nothing and leaves the screen open.
 */
package com.valnevio.rich_notifications_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.valnevio.browsersdk.R;

/**
 * Opened by a click on a "reply" notification: shows its title and text, from the extras
 * Utils.dialogActivityIntent puts, and takes the answer, which goes out as the notification's reply.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Turns 16 dp into pixels, so on a density of 2.0 each side gets 32 px.
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        final Intent intent = getIntent();
        for (String key : new String[]{"title", "text"}) {
            final TextView view = new TextView(this);
            // A missing extra gives null, which the TextView shows as empty text.
            view.setText(intent.getStringExtra(key));
            layout.addView(view);
        }
        final EditText reply = new EditText(this);
        reply.setHint(R.string.notification_label_comments);
        layout.addView(reply);
        final Button send = new Button(this);
        send.setText(R.string.notification_reply_title);
        send.setOnClickListener(v -> {
            final String replyMessage = reply.getText().toString();
            // Only zero-length input is refused; spaces alone are not empty and are sent.
            if (!TextUtils.isEmpty(replyMessage)) {
                // notificationId becomes -1 when the extra is absent.
                sendBroadcast(IntentFactory.replyNotificationIntent(this, intent.getIntExtra("notificationId", -1), intent.getStringExtra("id"),
                        intent.getStringExtra("title"), intent.getStringExtra("text"), intent.getStringExtra("type"), replyMessage, intent.getStringExtra("thankYouMessage")));
                finish();
            }
        });
        layout.addView(send);
        setContentView(layout);
    }
}
