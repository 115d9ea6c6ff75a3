/*
 * Routes activity results and permission results for the browser's main activity to the tab, UI
 * and upload helpers, through one process-wide singleton. init must be called with the activity
 * and UI first. Before that, and after onDestroy clears the references, onActivityResult returns
 * without doing anything. A result that arrives while the activity is below STARTED is held in a
 * single cached slot. onResume replays it, so the tab and UI work runs only on a started activity.
 */
package com.android.airfind.browsersdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk;
import com.android.airfind.browsersdk.AfSharedPrefManager;
import com.android.airfind.browsersdk.ServiceProviderUpdateHelper;
import com.android.airfind.browsersdk.UI;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;

import timber.log.Timber;

public class ActivityResult {

    private AppCompatActivity mActivity;
    private TabControl mTabControl;
    private UI ui;
    private ServiceProviderUpdateHelper serviceProviderUpdateHelper;

    public static final int COMBO_VIEW = 1;
    public static final int VOICE_RESULT = 6;
    public static final int PREFERENCES_PAGE = 3;
    public static final int FILE_SELECTED = 4;
    /**
     * Handled by checking Play services availability again rather than by reading resultCode.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9002;

    /**
     * Permission request codes, kept apart from the activity request codes above.
     * onRequestPermissionsResult acts only on camera capture and phone call.
     */
    public static final int REQUEST_PERMISSIONS_CAMERA = 101;
    public static final int REQUEST_PERMISSIONS_MICROPHONE = 102;
    public static final int REQUEST_PERMISSIONS_STORAGE = 103;
    public static final int REQUEST_PHONE_CALL = 104;
    public static final int REQUEST_CAMERA_CAPTURE = 110;

    /**
     * Created eagerly. Its fields stay null until init, and onDestroy resets them so a later init
     * can bind it to a new activity.
     */
    private static final ActivityResult instance = new ActivityResult();

    public static ActivityResult getInstance() {
        return instance;
    }

    private ActivityResult() {
    }

    public void init(@NonNull AppCompatActivity activity, @NonNull UI ui) {
        Timber.d("init");
        mActivity = activity;
        mTabControl = TabControl.getInstance();
        this.ui = ui;
        // A new helper is built on each init and tied to the given activity. onDestroy does not
        // clear it.
        serviceProviderUpdateHelper = new ServiceProviderUpdateHelper(activity);
    }

    /**
     * Holds at most one deferred result. A second result arriving before onResume overwrites the
     * first.
     */
    private ActivityResultCached cachedResult;

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mActivity == null) {
            return;
        }
        // Below STARTED, work such as recreate or showing toasts would act on an activity that is
        // not started, so the result is stored and this call ends.
        if (!mActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            Timber.d("caching onActivityResult: [" +
                    "requestCode: %d\n" +
                    "resultCode: %d\n" +
                    "intent: %s", requestCode, resultCode, intent);
            cachedResult = new ActivityResultCached(requestCode, resultCode, intent);
            return;
        }
        Timber.d("onActivityResult: [" +
                "requestCode: %d\n" +
                "resultCode: %d\n" +
                "intent: %s", requestCode, resultCode, intent);
        try {
            // Gives focus back to the current tab. Any failure, such as having no current tab, is
            // only logged and does not stop the result handling.
            mTabControl.getCurrentTab().requestFocus();
        } catch (Exception e) {
            Timber.e("WebView request focus: %s", e.getMessage());
        }
        switch (requestCode) {
            case PREFERENCES_PAGE:
                // Returning from the preferences page rebuilds the activity, so its views are
                // created again.
                mActivity.recreate();
                break;

            case VOICE_RESULT:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (matches.size() >= 1) {
                        // Only the first recognition match is used, e.g. results ["weather",
                        // "whether"] search for "weather".
                        String query = matches.get(0);
                        ui.onVoiceResult(query);
                        ValnevioAnalyticsSdk.getInstance().trackEvent("Search", "Voice_Search", query);
                    }
                }
                break;
            case COMBO_VIEW:

                if (intent == null || resultCode != Activity.RESULT_OK) {
                    break;
                }

                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    Uri data = intent.getData();
                    // Posted to a Handler on the calling thread's looper, so the tab opens after
                    // this callback has returned rather than inside it.
                    new Handler().post(() -> mTabControl.openNewTab(data.toString(), -1L));
                } else if (intent.hasExtra("open_all")) {
                    // use the parent tab as the parent of the new tab for openAll
                    long parent = mTabControl.getCurrentTab().getId();
                    // openNewTab's return value becomes the next parent, so URLs a, b, c form a
                    // chain: a under the current tab, b under a, c under b.
                    for (String url : intent.getStringArrayExtra("open_all")) {
                        parent = mTabControl.openNewTab(url, parent);
                    }
                } else if (intent.hasExtra("snapshot_id") &&
                        intent.getLongExtra("snapshot_id", -1L) >= 0) {
                    // Snapshot tabs are not supported
                    Toast.makeText(mActivity, "Snapshot Tab no longer supported", Toast.LENGTH_LONG).show();
                }
                break;
            case FILE_SELECTED:
                // File chooser results go to the upload handler whatever the resultCode is,
                // cancellation included.
                UploadHandler.getInstance().onResult(resultCode, intent);
                break;
            // result of a bookmark selection
            case Constant.BOOKMARK_CODE:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String bookmarkName = intent.getStringExtra(Constant.SAVED_BOOKMARK);
                    if (bookmarkName != null) {
                        ui.showBookmarkToast(bookmarkName);
                    }
                }
                break;
            case PLAY_SERVICES_RESOLUTION_REQUEST:
                // resultCode is ignored here. Availability is queried again to see whether the
                // resolution worked.
                int statusCode = GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(mActivity);
                if (statusCode != ConnectionResult.SUCCESS) {
                    if (GoogleApiAvailability.getInstance().isUserResolvableError(statusCode)) {
                        // A user-resolvable error leads to the enable dialog only when the helper
                        // reports Play services as disabled. Otherwise nothing is shown.
                        if (!serviceProviderUpdateHelper.isGooglePlayServicesEnabled()) {
                            serviceProviderUpdateHelper.showDialogToEnableGooglePlayServices(mActivity);
                        }
                    } else {
                        Toast.makeText(mActivity,
                                "This device is not supported for Google Play Service update", Toast.LENGTH_LONG).show();
                    }
                }
        }
    }

    /**
     * Only the first grant entry is read. Request codes other than the two cases below take no
     * action.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_CAPTURE:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                    UploadHandler.getInstance().openFileChooser();
                } else {
                    Timber.d("UploadHandler: Camera permission not granted");
                }
                break;
            case REQUEST_PHONE_CALL:
                // Places the call with the phone number kept in shared preferences. grantResults
                // is not read for this code.
                Utils.makeCall(mActivity, AfSharedPrefManager.retrievePhone());
                break;
        }
    }

    /**
     * The slot is cleared after the replay, so each cached result is delivered at most once.
     */
    public void onResume() {
        if (cachedResult != null) {
            onActivityResult(cachedResult.requestCode, cachedResult.resultCode, cachedResult.intent);
            cachedResult = null;
        }
    }

    /**
     * Drops the activity, tab control and UI so the singleton stops referencing them, and discards
     * any pending cached result.
     */
    public void onDestroy() {
        mActivity = null;
        mTabControl = null;
        ui = null;
        cachedResult = null;
    }

    /**
     * Plain holder for the three arguments of one deferred onActivityResult call.
     */
    private class ActivityResultCached {
        int requestCode;
        int resultCode;
        Intent intent;

        ActivityResultCached(int requestCode, int resultCode, Intent intent) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.intent = intent;
        }
    }
}
