package com.android.airfind.browsersdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * A page's file input: opens the system's chooser and hands the chosen files back to the page.
 * When the input asks for the camera, its permission is asked for first.
 */
public class UploadHandler {
    private static final UploadHandler instance = new UploadHandler();

    private Activity activity;
    private ValueCallback<Uri[]> callback;
    private WebChromeClient.FileChooserParams params;

    public static UploadHandler getInstance() {
        return instance;
    }

    private UploadHandler() {
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void openFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (this.callback != null) {
            this.callback.onReceiveValue(null);
        }
        this.callback = callback;
        this.params = params;
        if (params.isCaptureEnabled() && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    ActivityResult.REQUEST_CAMERA_CAPTURE);
        } else {
            openFileChooser();
        }
    }

    /**
     * Opens the chooser for the waiting file input; its result comes back as FILE_SELECTED.
     */
    public void openFileChooser() {
        if (callback != null) {
            activity.startActivityForResult(params.createIntent(), ActivityResult.FILE_SELECTED);
        }
    }

    /**
     * Hands the chosen files, or none when the chooser was cancelled, to the waiting file input.
     */
    public void onResult(int resultCode, Intent intent) {
        if (callback == null) {
            return;
        }
        Uri[] files = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ClipData clip = intent.getClipData();
            if (clip != null) {
                files = new Uri[clip.getItemCount()];
                for (int i = 0; i < files.length; i++) {
                    files[i] = clip.getItemAt(i).getUri();
                }
            } else if (intent.getData() != null) {
                files = new Uri[]{intent.getData()};
            }
        }
        callback.onReceiveValue(files);
        callback = null;
    }
}
