/*
 * Declares the browser's single Room database, which holds bookmarks, history and tabs at schema
 * version 3; each table is reached through the DAO accessor of the same kind.
 */
package com.android.airfind.browsersdk.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.android.valnevio.browsersdk.database.bookmark.BookmarkDao;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkEntity;
import com.android.valnevio.browsersdk.database.history.HistoryDao;
import com.android.valnevio.browsersdk.database.history.HistoryEntity;
import com.android.valnevio.browsersdk.database.tab.TabDao;
import com.android.valnevio.browsersdk.database.tab.TabEntity;

/**
 * The browser's Room database; Room finds BrowserDatabase_Impl beside it by name.
 */
@Database(entities = {BookmarkEntity.class, HistoryEntity.class, TabEntity.class}, version = 3)
public abstract class BrowserDatabase extends RoomDatabase {

    // The implementation hands out one shared DAO of each kind per database instance.
    public abstract TabDao tabDao();

    public abstract HistoryDao historyDao();

    public abstract BookmarkDao bookmarkDao();
}
