package com.android.airfind.browsersdk;

/**
 * What the activity-result handling asks of the browser's UI.
 */
public interface UI {

    void onVoiceResult(String query);

    void showBookmarkToast(String bookmarkName);
}
