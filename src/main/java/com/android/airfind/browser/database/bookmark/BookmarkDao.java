/*
 * Room data-access interface over the bookmarkentity table, where bookmarks and folders share one
 * table and nest through the parent column. Lookups return one row or a list, folder contents are
 * filtered or ordered on the isFolder flag, and the insert, update and delete methods change rows
 * by uid or by title and url.
 */
package com.android.airfind.browser.database.bookmark;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BookmarkDao {
    @Query(value = "SELECT * FROM bookmarkentity")
    List<BookmarkEntity> getAll();

    @Query(value = "SELECT * FROM bookmarkentity WHERE uid = :id LIMIT 1")
    BookmarkEntity findBookmarkById(long id);

    @Query(value = "SELECT * FROM bookmarkentity WHERE url = :url LIMIT 1")
    BookmarkEntity findBookmarkByUrl(String url);

    /**
     * The query has no LIMIT, so when several rows share this parent Room returns only the first
     * row it reads, or null when none match.
     */
    @Query(value = "SELECT * FROM bookmarkentity WHERE parent = :parent")
    BookmarkEntity findParentByParentId(long parent);

    /**
     * Sorting isFolder descending puts folders (stored as 1) ahead of plain bookmarks (0) within
     * the same parent.
     */
    @Query(value = "SELECT * FROM bookmarkentity WHERE parent=:parent " +
            "ORDER BY isFolder DESC")
    List<BookmarkEntity> retrieveBookmarksAndFolders(long parent);

    @Query(value = "SELECT * FROM bookmarkentity WHERE parent =:parent " +
            "AND isFolder=1")
    List<BookmarkEntity> retrieveFolders(long parent);

    @Query(value = "SELECT * FROM bookmarkentity WHERE parent=:folderId  " +
            "AND isFolder=0")
    List<BookmarkEntity> retrieveBookmarksInFolder(long folderId);

    @Insert
    void insertAll(BookmarkEntity... bookmarks);

    @Insert
    void insert(BookmarkEntity... bookmarks);

    @Query(value = "DELETE FROM bookmarkentity WHERE uid=:id")
    void deleteBookmark(long id);

    @Query(value = "DELETE FROM bookmarkentity WHERE title=:title AND url=:url")
    void deleteBookmark(String title, String url);

    @Update
    void updateBookmark(BookmarkEntity entity);

    /**
     * Room returns the row id of the new row; when uid is 0 that id is the generated key.
     */
    @Insert
    long insert(BookmarkEntity entity);
}
