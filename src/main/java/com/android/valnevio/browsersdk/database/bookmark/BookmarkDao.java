/*
 * Room DAO over the bookmarkentity table, where folders and bookmarks share one table. Rows are
 * told apart by isFolder and tied to their containing folder through the parent column.
 */
package com.android.valnevio.browsersdk.database.bookmark;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BookmarkDao {
    @Query("SELECT * FROM bookmarkentity")
    public List<BookmarkEntity> getAll();

    @Query("SELECT * FROM bookmarkentity where uid = :id")
    public BookmarkEntity findBookmarkById(long id);


    /**
     * This matches rows whose parent column equals id, so it returns a child of that folder. When
     * several rows match, Room maps only the first one returned.
     */
    @Query("SELECT * FROM bookmarkentity where parent = :id")
    public BookmarkEntity findParentByParentId(long id);

    /**
     * Room stores isFolder as 0 or 1, so this query and the next split a folder's children into
     * plain bookmarks and subfolders.
     */
    @Query("SELECT * FROM bookmarkentity WHERE isFolder= 0 and parent = :parent")
    public List<BookmarkEntity> retrieveBookmarksInFolder(long parent);

    @Query("SELECT * FROM bookmarkentity WHERE isFolder= 1 and parent = :parent")
    public List<BookmarkEntity> retrieveFolders(long parent);

    @Query("SELECT * FROM bookmarkentity WHERE parent = :parent")
    public List<BookmarkEntity> retrieveBookmarksAndFolders(long parent);

    @Query("SELECT * FROM bookmarkentity WHERE url = :url")
    public BookmarkEntity findBookmarkByUrl(String url);

    /**
     * Plain insert aborts when a row with the same uid already exists. insertAll instead replaces
     * that row.
     */
    @Insert
    public void insert(BookmarkEntity... bookmarkEntities);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(BookmarkEntity... entity);

    /**
     * Returns the row id SQLite assigned to the new row.
     */
    @Insert
    public long insert(BookmarkEntity entity);

    @Update
    void updateBookmark(BookmarkEntity entity);

    @Query("DELETE FROM BookmarkEntity where uid=:id")
    void deleteBookmark(long id);

    /**
     * Deletes every row that matches both url and title, so duplicates are removed together.
     */
    @Query("DELETE FROM BookmarkEntity where url=:url and title=:title")
    void deleteBookmark(String url, String title);
}
