/*
 * Checks two paths where the browser's current tab hands a request to the activity and gets the
 * answer back. The first is a page's file chooser, whose picked Uri must arrive in the callback
 * the page supplied. The second is a tel: link, which must start a call only once the phone
 * permission is granted. Each test opens a page with a VIEW intent, drives the WebView's client
 * callbacks through Robolectric shadows and then inspects what the activity started.
 */
package com.android.airfind.browsersdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.airfind.browsersdk.tabs.TabControl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Activity results and permissions: a page's file input and a tel: link.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    /**
     * Launches the browser on a VIEW intent for a form page and returns the created activity;
     * page() reads the WebView of the tab TabControl reports as current, so it is only meaningful
     * after openPage.
     */
    private static NewBrowserActivity openPage() {
        return BrowserTestSupport.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/form"))).get();
    }

    private static WebView page() {
        return TabControl.getInstance().getCurrentTab().getWebView();
    }

    @Test
    public void aFileChosenForAPagesFileInputReachesThePage() {
        NewBrowserActivity activity = openPage();
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // Calls the chrome client the browser set on the WebView, as the WebView would for a file
        // input; chosen::set stands for the page's callback, so whatever Uri array the browser
        // passes back lands in chosen.
        shadowOf(page()).getWebChromeClient().onShowFileChooser(page(), chosen::set, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });

        // The chooser must be started for a result with request code FILE_SELECTED; receiveResult
        // then routes RESULT_OK with one content Uri back into the activity, and the callback must
        // get an array holding exactly that Uri.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityResult.FILE_SELECTED, chooser.requestCode);
        Uri file = Uri.parse("content://media/images/7");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen.get());
    }

    @Test
    public void aTelLinkCallsTheNumberOnlyOnceThePermissionIsGranted() {
        NewBrowserActivity activity = openPage();
        // isForMainFrame and hasGesture both true mimic a user tapping the link in the main page
        // rather than a script or frame navigating.
        shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("tel:5551234"); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });

        // The link must ask for a permission under REQUEST_PHONE_CALL instead of calling at once;
        // earlier starts are cleared so the next checks see only what the permission answers
        // cause.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(ActivityResult.REQUEST_PHONE_CALL, request.requestCode);
        shadowOf(activity).clearNextStartedActivities();
        // A denied result must start nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The grant is set on the application's shadow before the granted result is delivered, so
        // the app's own permission state agrees with the result; only then must an ACTION_CALL
        // intent for the same tel: Uri be started.
        shadowOf(ApplicationProvider.<Application>getApplicationContext()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
    }
}
