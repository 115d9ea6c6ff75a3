/*
 * Room entity for one row of the bookmarkentity table; a single row shape serves both bookmarks
 * and folders.
 */
package com.android.valnevio.browsersdk.database.bookmark;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Entity class for Bookmark.
 */

@Entity
public class BookmarkEntity {
	/**
	 * With autoGenerate, a uid of 0 counts as unset, so an insert gets a fresh id.
	 */
	@PrimaryKey(autoGenerate = true)
    public long uid;

	/**
	 * The creation and modification dates are int columns, unlike the long visitedDate in history
	 * rows.
	 */
	@ColumnInfo(name = "dateCreate")
	public int dateCreate;
	@ColumnInfo(name = "dateModified")
    public int dateModified;
	@ColumnInfo(name = "favIcon")
    public String favIcon;
	@ColumnInfo(name = "isDeleted")
    public boolean isDeleted;
	@ColumnInfo(name = "title")
    public String title;
	/**
	 * isFolder marks a folder row. The DAO's retrieveFolders and retrieveBookmarksInFolder queries
	 * filter on it.
	 */
	@ColumnInfo(name = "isFolder")
    public boolean isFolder;
	/**
	 * Holds the uid of the containing folder; the DAO's per-folder queries match on this value.
	 */
	@ColumnInfo(name = "parent")
    public long parent;
	@ColumnInfo(name = "position")
    public int position;
	@ColumnInfo(name = "thumbnail")
    public String thumbnail;
	@ColumnInfo(name = "touchIcon")
	public String touchIcon;
	@ColumnInfo(name = "url")
    public String url;
	@ColumnInfo(name = "version")
    public int version;
	@ColumnInfo(name = "visits")
    public int visits;

	@ColumnInfo(name = "sourceId")
	public String sourceId;
	@ColumnInfo(name = "insertAfter")
	public int insertAfter;
}
