package com.android.airfind.browsersdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.android.airfind.browsersdk.util.ActivityResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks that Google Play services is available, and asks the user to install, update or enable
 * it when it is not and the user can resolve that.
 */
public class ServiceProviderUpdateHelper {
    public static final String ACTION_CHECK = "checkServiceProviderUpdate";

    private final AppCompatActivity activity;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isGooglePlayServicesEnabled()) {
                showDialogToEnableGooglePlayServices(activity);
            }
        }
    };

    public ServiceProviderUpdateHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    public boolean isGooglePlayServicesEnabled() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * Shows Play services' own dialog when the user can resolve the problem; its result comes back
     * as PLAY_SERVICES_RESOLUTION_REQUEST.
     */
    public void showDialogToEnableGooglePlayServices(AppCompatActivity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(activity);
        if (availability.isUserResolvableError(status)) {
            availability.showErrorDialogFragment(activity, status, ActivityResult.PLAY_SERVICES_RESOLUTION_REQUEST);
        }
    }
}
