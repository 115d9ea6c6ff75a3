/*
 * Room entity for one bookmark or folder row, whose table takes the class name that BookmarkDao
 * queries as bookmarkentity. Folders and bookmarks are told apart only by isFolder, and tree
 * structure comes from parent holding another row's uid.
 */
package com.android.airfind.browser.database.bookmark;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class BookmarkEntity {
    /**
     * With autoGenerate, a uid of 0 makes Room assign a new key, while any nonzero uid, such as a
     * migrated legacy id, is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    public long uid;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "isFolder")
    public boolean isFolder;

    /**
     * Rows migrated from the legacy database get 0 here when they sat directly under the old root
     * folder.
     */
    @ColumnInfo(name = "parent")
    public long parent;

    @ColumnInfo(name = "position")
    public int position;

    @ColumnInfo(name = "insertAfter")
    public int insertAfter;

    @ColumnInfo(name = "isDeleted")
    public boolean isDeleted;

    @ColumnInfo(name = "sourceId")
    public String sourceId;

    @ColumnInfo(name = "version")
    public int version;

    @ColumnInfo(name = "dateCreate")
    public long dateCreate;

    @ColumnInfo(name = "dateModified")
    public long dateModified;

    @ColumnInfo(name = "favIcon")
    public String favIcon;

    @ColumnInfo(name = "thumbnail")
    public String thumbnail;

    @ColumnInfo(name = "visits")
    public int visits;

    @ColumnInfo(name = "touchIcon")
    public String touchIcon;
}
