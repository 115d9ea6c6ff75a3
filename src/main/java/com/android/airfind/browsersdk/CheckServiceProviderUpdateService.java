package com.android.airfind.browsersdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the browser is in the foreground and asks it, through the
 * "checkServiceProviderUpdate" broadcast, to check that Google Play services is usable.
 */
public class CheckServiceProviderUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendBroadcast(new Intent(ServiceProviderUpdateHelper.ACTION_CHECK).setPackage(getPackageName()));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
