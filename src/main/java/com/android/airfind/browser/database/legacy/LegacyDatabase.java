/*
 * Moves data out of the legacy browser into the Room-backed stores reached through
 * DatabaseManager. Tabs come from a saved-state Bundle: a positions array lists tab ids, each id's
 * string keys a nested Bundle, and one id is chosen as current, with incognito or empty tabs
 * passed over. Bookmarks come from the bookmarks table of browser2.db, are converted row by row,
 * and the legacy tables are dropped after reading before the converted rows are inserted.
 */
package com.android.airfind.browser.database.legacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import com.android.airfind.browser.database.DatabaseManager;
import com.android.airfind.browser.database.bookmark.BookmarkEntity;
import com.android.airfind.browser.database.tab.TabEntity;
import com.android.airfind.browser.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LegacyDatabase {
    /**
     * Keys read from each per-tab nested Bundle; only some are copied into TabEntity by restore.
     */
    static final String ID = "ID";
    static final String CURRURL = "currentUrl";
    static final String CURRTITLE = "currentTitle";
    static final String APPID = "appid";
    static final String INCOGNITO = "privateBrowsingEnabled";
    static final String PARENTTAB = "parentTab";
    static final String CLOSEFLAG = "closeOnBack";
    static final String USERAGENT = "useragent";

    /**
     * CURRENT holds the saved current tab id, and POSITIONS holds the long array of tab ids whose
     * string forms key the nested tab Bundles.
     */
    private static final String CURRENT = "current";
    private static final String POSITIONS = "positions";
    private static final String TAG = "LegacyDatabase";

    /**
     * All restored tabs are inserted before the search, so tabs are stored even when none is
     * marked current and null is returned.
     */
    public TabEntity RestoreTabs(Bundle savedInstanceState) {
        Log.d(TAG, "RestoreTabs");
        List<TabEntity> tabs = restoreLegacyState(savedInstanceState);
        if (tabs.size() > 0) {
            DatabaseManager.getTabsInstance().insertTabs(tabs.toArray(new TabEntity[tabs.size()]));
            for (TabEntity tabItem : tabs) {
                if (tabItem.isCurrent) {
                    return tabItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when at least one bookmark row was converted and passed to insertBookmark;
     * a missing table or any other exception is logged and leads to false if nothing was
     * collected.
     */
    public boolean Migrate(Context context) {
        Log.d(TAG, "migrate");
        // If browser2.db does not exist, the helper creates an empty file with no tables, so the
        // query below throws and is caught.
        DatabaseHelper helper = new DatabaseHelper(context);
        Cursor cursor = null;
        List<BookmarkEntity> bookmarks = new ArrayList<>();
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            cursor = db.query(LegacyColumns.TABLE_BOOKMARKS,
                    new String[]{
                            LegacyColumns.ID,
                            LegacyColumns.TITLE,
                            LegacyColumns.URL,
                            LegacyColumns.IS_FOLDER,
                            LegacyColumns.PARENT,
                            LegacyColumns.POSITION,
                            LegacyColumns.INSERT_AFTER,
                            LegacyColumns.IS_DELETED,
                            LegacyColumns.SOURCE_ID,
                            LegacyColumns.VERSION,
                            LegacyColumns.DATE_CREATED,
                            LegacyColumns.DATE_MODIFIED
                    }, null, null, null, null, null);

            // Each row is copied into ContentValues so createBookmarkEntity can read columns by
            // name, and a null result for the legacy root folder is left out.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ContentValues contentValue = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, contentValue);
                    Log.d(TAG, "bookmark: " + contentValue);
                    BookmarkEntity entity = createBookmarkEntity(contentValue);
                    if (entity != null) {
                        bookmarks.add(entity);
                    }
                }
            }
            Log.d(TAG, "bookmarks: " + bookmarks.size());
            // These drops run only after every row has been read; an exception earlier in the try
            // skips them.
            db.execSQL("DROP TABLE IF EXISTS " + LegacyColumns.TABLE_BOOKMARKS);
            db.execSQL("DROP TABLE IF EXISTS " + LegacyColumns.TABLE_HISTORY);
            db.execSQL("DROP TABLE IF EXISTS " + LegacyColumns.TABLE_SEARCHES);
            db.execSQL("DROP TABLE IF EXISTS " + LegacyColumns.TABLE_IMAGES);
            db.execSQL("DROP TABLE IF EXISTS " + LegacyColumns.TABLE_SETTINGS);
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Exception : " + e.getMessage());
        } finally {
            // The cursor is closed here whether the query succeeded or threw.
            if (cursor != null) cursor.close();
            helper.close();
        }
        // Insertion happens after the legacy database is closed, outside the try, so a failure
        // there is not caught by this method.
        if (bookmarks.size() > 0) {
            DatabaseManager.getBookmarksInstance().insertBookmark(
                    bookmarks.toArray(new BookmarkEntity[bookmarks.size()]));
            return true;
        }
        return false;
    }

    private BookmarkEntity createBookmarkEntity(ContentValues contentValues) {
        BookmarkEntity entity = new BookmarkEntity();
        // Keeping the legacy _id as uid keeps parent references between migrated rows pointing at
        // the right rows.
        entity.uid = checkInt(contentValues, LegacyColumns.ID);
        if (entity.uid == 1L) {
            // Skip the legacy root folder
            return null;
        }
        entity.title = contentValues.getAsString(LegacyColumns.TITLE);
        entity.url = contentValues.getAsString(LegacyColumns.URL);
        entity.isFolder = checkInt(contentValues, LegacyColumns.IS_FOLDER) == 1;
        // Children of the legacy root (parent 1) move to parent 0: a folder with _id 5 and parent
        // 1 becomes uid 5, parent 0, while a bookmark with parent 5 keeps parent 5.
        entity.parent = checkInt(contentValues, LegacyColumns.PARENT) == 1 ?
                0 : checkInt(contentValues, LegacyColumns.PARENT);
        entity.position = checkInt(contentValues, LegacyColumns.POSITION);
        entity.insertAfter = checkInt(contentValues, LegacyColumns.INSERT_AFTER);
        entity.isDeleted = checkInt(contentValues, LegacyColumns.IS_DELETED) == 1;
        entity.sourceId = contentValues.getAsString(LegacyColumns.SOURCE_ID);
        entity.version = checkInt(contentValues, LegacyColumns.VERSION);
        entity.dateCreate = checkLong(contentValues, LegacyColumns.DATE_CREATED);
        entity.dateModified = checkLong(contentValues, LegacyColumns.DATE_MODIFIED);
        // The legacy query selects no icon column, so the icon is derived from the URL.
        entity.favIcon = Utils.getFavIconForUrl(entity.url);
        return entity;
    }

    /**
     * Null, absent or non-convertible values read as 0, so a missing _id yields uid 0, which Room
     * then replaces with a generated key.
     */
    private int checkInt(ContentValues contentValues, String column) {
        return contentValues.getAsInteger(column) != null ?
                contentValues.getAsInteger(column) : 0;
    }

    private long checkLong(ContentValues contentValues, String column) {
        return contentValues.getAsLong(column) != null ?
                contentValues.getAsLong(column) : 0;
    }

    /**
     * Returns an empty list for a null Bundle or when no tab qualifies as current; tabs whose
     * nested Bundle is missing or empty are skipped.
     */
    private List<TabEntity> restoreLegacyState(Bundle inState) {
        List<TabEntity> restoredItems = new ArrayList<>();
        if (inState == null) {
            return restoredItems;
        }
        long currentId = canRestoreState(inState, false);
        if (currentId == -1) {
            return restoredItems;
        }
        long[] positions = inState.getLongArray(POSITIONS);
        long maxId = -Long.MAX_VALUE;
        Map<Long, TabEntity> tabMap = new HashMap<>();
        for (long id : positions) {
            if (id > maxId) {
                maxId = id;
            }
            Bundle state = inState.getBundle(Long.toString(id));
            if (state == null || state.isEmpty()) {
                continue;
            }
            // Incognito tabs are still restored here; the incognito flag only affects which tab is
            // picked as current.
            restoredItems.add(restore(state, currentId));
        }
        return restoredItems;
    }

    /**
     * Keeps the saved current id if its tab has state and is not incognito, otherwise takes the
     * first such id in positions, returning -1 when none qualifies or positions is absent. For
     * example, positions {3, 7} with current 3 incognito and 7 normal gives 7. With ignoreCurrent
     * true the saved id is returned unchecked, and 0 if CURRENT was never written.
     */
    long canRestoreState(Bundle inState, boolean ignoreCurrent) {
        long[] positions = inState == null ? null : inState.getLongArray(POSITIONS);
        if (positions == null) {
            return -1;
        }
        long current = inState.getLong(CURRENT);
        if (!ignoreCurrent && (!hasState(current, inState) || isIncognito(current, inState))) {
            current = -1;
            for (long id : positions) {
                if (hasState(id, inState) && !isIncognito(id, inState)) {
                    current = id;
                    break;
                }
            }
        }

        return current;
    }

    private boolean hasState(long id, Bundle state) {
        // -1 is the no-tab value used by canRestoreState, so it never has state.
        if (id == -1) {
            return false;
        }
        Bundle crashState = state.getBundle(Long.toString(id));
        return crashState != null && !crashState.isEmpty();
    }

    private boolean isIncognito(long id, Bundle state) {
        Bundle crashState = state.getBundle(Long.toString(id));
        if (crashState != null && !crashState.isEmpty()) {
            return crashState.getBoolean(INCOGNITO);
        } else {
            return false;
        }
    }

    private TabEntity restore(Bundle state, long currentId) {
        TabEntity entity = new TabEntity();
        // Bundle.getLong returns 0 when ID is absent, and isCurrent then compares that 0 with
        // currentId.
        entity.uid = state.getLong(ID);
        entity.appId = state.getString(APPID);
        entity.closeOnBack = state.getBoolean(CLOSEFLAG);
        entity.url = state.getString(CURRURL);
        entity.title = state.getString(CURRTITLE);
        entity.isCurrent = currentId == entity.uid;
        return entity;
    }


    /* Opens the legacy browser database */
    final class DatabaseHelper extends SQLiteOpenHelper {
        static final String DATABASE_NAME = "browser2.db";
        /**
         * When the stored file version is lower, SQLiteOpenHelper calls the empty onUpgrade and
         * sets the version to 32 without changing any table.
         */
        static final int DATABASE_VERSION = 32;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * A newly created file therefore has no tables, which makes the migration query fail.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Nothing to do
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Nothing to do
        }
    }

    /**
     * Table and column names of the legacy schema, as used by the migration query and the table
     * drops.
     */
    class LegacyColumns {
        static final String ID = "_id";
        static final String TABLE_BOOKMARKS = "bookmarks";
        static final String TABLE_HISTORY = "history";
        static final String TABLE_SEARCHES = "searches";
        static final String TABLE_IMAGES = "images";
        static final String TABLE_SETTINGS = "settings";

        static final String TITLE = "title";
        static final String URL = "url";
        static final String IS_FOLDER = "folder";
        static final String PARENT = "parent";
        static final String POSITION = "position";
        static final String INSERT_AFTER = "insert_after";
        static final String IS_DELETED = "deleted";
        static final String SOURCE_ID = "sourceid";
        static final String VERSION = "version";
        static final String DATE_CREATED = "created";
        static final String DATE_MODIFIED = "modified";
        static final String TABLE_THUMBNAILS = "thumbnails";
        static final String TABLE_SNAPSHOTS = "snapshots";
        static final String TABLE_SYNC_STATE = "syncstate";
    }
}
