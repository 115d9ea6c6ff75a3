/*
 * Receives the click, dismiss and reply broadcasts built by IntentFactory and hands each intent
 * unchanged to RichNotificationHandler for dispatch.
 */
package com.valnevio.rich_notifications_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RichNotificationReceiver extends BroadcastReceiver {

    public RichNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RichNotificationHandler.getInstance().onNotificationAction(intent);
    }
}
