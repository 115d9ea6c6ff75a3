package com.android.airfind.browsersdk;

/**
 * The add-bookmark page of the private browser. The manifest declares it in the private browser's
 * process, so the bookmark goes to that process's in-memory database.
 */
public class PrivateAddBookmarkPage extends AddBookmarkPage {
}
