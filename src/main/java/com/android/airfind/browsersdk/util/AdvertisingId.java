/*
 * Fetches the device advertising ID off the main thread and saves it to shared preferences once
 * done. doInBackground reads the ID through Play services using the SDK's global context. The
 * context passed to the constructor is used only to initialise preferences and is released
 * afterwards.
 */
package com.android.airfind.browsersdk.util;

import android.content.Context;
import android.os.AsyncTask;

import com.android.airfind.browsersdk.AfSharedPrefManager;
import com.android.airfind.browsersdk.BrowserSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class AdvertisingId extends AsyncTask<Void, Void, String> {

    private static final String TAG = "AdvertisingId";


    public AdvertisingId(Context context) {
        this.context = context;
    }

    private Context context;
    /**
     * Returned unchanged when the lookup fails: info stays null, the getId call throws inside the
     * second try, and the initial value is what gets stored.
     */
    private String mAdvertisingId = "";

    @Override
    protected String doInBackground(Void... voids) {
        AdvertisingIdClient.Info info = null;
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(BrowserSdk.Companion.getInstance().getContext());
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mAdvertisingId = info.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAdvertisingId;
    }

    @Override
    protected void onPostExecute(String advertisingId) {
        // after getting advertisingId, store to pref
        AfSharedPrefManager.init(context);
        AfSharedPrefManager.storeToPref(advertisingId);
        super.onPostExecute(advertisingId);
        // Releasing the context keeps the finished task from holding it.
        context = null;
    }

}
