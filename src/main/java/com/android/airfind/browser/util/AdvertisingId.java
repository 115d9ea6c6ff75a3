/*
 * Reads the device advertising ID from Google Play Services on a worker thread, then stores it on
 * the main thread through AfSharedPrefManager. doInBackground asks Play Services using the
 * application context. onPostExecute uses the context given to the constructor and releases it
 * once the value is stored.
 */
package com.android.airfind.browser.util;

import android.content.Context;
import android.os.AsyncTask;

import com.android.airfind.browser.AfSharedPrefManager;
import com.android.airfind.browser.Browser;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

/**
 * Get advertisingId asynchronously from Google Play Services.
 */
public class AdvertisingId extends AsyncTask<Void, Void, String> {
    private static final String TAG = "AdvertisingId";
    private Context myContext;
    /**
     * Starts empty so that a lookup that throws yields "" instead of null.
     */
    private String mAdvertisingId = "";

    public AdvertisingId(Context context) {
        this.myContext = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        AdvertisingIdClient.Info idInfo = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(Browser.getAppContext());
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the first lookup threw, idInfo is still null and this call throws too; the catch
        // absorbs that and the empty default is returned.
        try {
            mAdvertisingId = idInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAdvertisingId;
    }

    @Override
    protected void onPostExecute(String advertisingId) {
        // Init runs before each store, using the constructor's context.
        AfSharedPrefManager.Init(myContext);
        AfSharedPrefManager.storeToPref(advertisingId);
        super.onPostExecute(advertisingId);
        // Dropped so the finished task holds no reference to the context.
        myContext = null;
    }
}
