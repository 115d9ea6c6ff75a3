/*
 * Callback that receives a list of bookmark rows once they are loaded.
 */
package com.android.valnevio.browsersdk.database.bookmark;

import java.util.List;

public interface BookmarkRetrievedListener {
    void onBookmarksRetrieved(List<BookmarkEntity> bookmarks);

}
