/*
 * Declares what callers may ask of bookmark storage. No method returns data: reads hand their
 * lists to a BookmarkRetrievedListener. Bookmarks and folders are both BookmarkEntity rows,
 * addressed by uid or by their parent folder's id.
 */
package com.android.airfind.browsersdk.database;

import com.android.valnevio.browsersdk.database.bookmark.BookmarkAddedListener;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkEntity;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkRetrievedListener;

/**
 * Bookmark operations. Writes run asynchronously, and results are delivered through the listener.
 */
public interface BookmarkActions {

    void insertBookmark(BookmarkEntity bookmarkEntity);

    void insertBookmark(BookmarkEntity bookmarkEntity, BookmarkAddedListener listener);

    void insertBookmark(BookmarkEntity... bookmarkEntities);

    void updateBookmark(long id, String title, long parent, String url);

    void retrieveFolders(long folderId, BookmarkRetrievedListener listener);

    void retrieveFolders(BookmarkRetrievedListener listener);

    /**
     * The bookmarks screen passes 0 for the top level and an open folder's uid otherwise.
     */
    void retrieveBookmarksAndFolders(long parent, BookmarkRetrievedListener listener);

    void retrieveBookmarksAndFolders(BookmarkRetrievedListener listener);

    void retrieveBookmarksInFolder(long folderId, BookmarkRetrievedListener listener);

    void deleteBookmark(String title, String url);

    void deleteBookmark(long bookmarkId);

}
