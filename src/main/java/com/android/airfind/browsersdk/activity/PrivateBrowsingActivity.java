/*
 * Runs the browser activity so that its destruction clears all cookies and its new intents reach
 * the parent empty.
 */
package com.android.airfind.browsersdk.activity;

import android.content.Intent;
import android.webkit.CookieManager;

public class PrivateBrowsingActivity extends NewBrowserActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().removeSessionCookies(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An empty intent has no data or action, so the parent parses no deep link and never
        // restarts.
        intent = new Intent();
        super.onNewIntent(intent);
    }
}
