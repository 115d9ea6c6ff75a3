package com.valnevio.rich_notifications_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Opened by a click on a "reply" notification: shows its title, text and thank-you message, from
 * the extras Utils.dialogActivityIntent puts.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        for (String key : new String[]{"title", "text", "thankYouMessage"}) {
            final TextView view = new TextView(this);
            view.setText(getIntent().getStringExtra(key));
            layout.addView(view);
        }
        setContentView(layout);
    }
}
