/*
 * Callback that receives a newly stored bookmark together with its row id.
 */
package com.android.valnevio.browsersdk.database.bookmark;

public interface BookmarkAddedListener {
    void onBookmarkAdded(long uid, BookmarkEntity bookmarkEntity);

}
