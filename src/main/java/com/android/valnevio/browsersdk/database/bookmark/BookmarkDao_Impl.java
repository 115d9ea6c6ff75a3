/*
 * Room-style DAO for BookmarkEntity rows. It holds three write adapters (insert that aborts on
 * conflict, insert that replaces, and update by uid) plus two reusable DELETE statements. Every
 * read goes through __queryList. The COLUMNS string, __bind, __bindString and __getString keep
 * column order and null handling in one place for all of these. Each method first calls
 * assertNotSuspendingTransaction, which lets Room reject blocking calls made inside its
 * coroutine-based transactions.
 */
package com.android.valnevio.browsersdk.database.bookmark;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements BookmarkDao over the RoomDatabase: each write runs in its own transaction, and each
 * read maps rows into fresh BookmarkEntity objects, closing its cursor before returning.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDao_Impl implements BookmarkDao {
    // The order of these names sets parameter indexes 1–16 for the INSERTs, for __bind and,
    // through replace, for the UPDATE's SET list. Adding a column means changing this string, the
    // placeholder count and __bind together.
    private static final String COLUMNS = "`uid`,`dateCreate`,`dateModified`,`favIcon`,`isDeleted`,`title`,"
            + "`isFolder`,`parent`,`position`,`thumbnail`,`touchIcon`,`url`,`version`,`visits`,`sourceId`,`insertAfter`";

    private final RoomDatabase __db;

    // INSERT OR ABORT: a uid already in the table raises a constraint exception, and the
    // surrounding transaction rolls back.
    private final EntityInsertionAdapter<BookmarkEntity> __insertionAdapterOfBookmarkEntity;

    // INSERT OR REPLACE: a row with the same uid is deleted and replaced by the new one.
    private final EntityInsertionAdapter<BookmarkEntity> __replacingInsertionAdapterOfBookmarkEntity;

    private final EntityDeletionOrUpdateAdapter<BookmarkEntity> __updateAdapterOfBookmarkEntity;

    // A SharedSQLiteStatement reuses one compiled statement; each call acquires it and must
    // release it afterwards.
    private final SharedSQLiteStatement __preparedStmtOfDeleteBookmark;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBookmarkByUrlAndTitle;

    public BookmarkDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // nullif turns a uid of 0 into NULL, so SQLite assigns a fresh rowid.
        this.__insertionAdapterOfBookmarkEntity = new EntityInsertionAdapter<BookmarkEntity>(__db) {
            @Override
            protected String createQuery() {
                // Sixteen placeholders, one per column in COLUMNS.
                return "INSERT OR ABORT INTO `BookmarkEntity` (" + COLUMNS
                        + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, BookmarkEntity value) {
                __bind(stmt, value);
            }
        };
        this.__replacingInsertionAdapterOfBookmarkEntity = new EntityInsertionAdapter<BookmarkEntity>(__db) {
            @Override
            protected String createQuery() {
                // With nullif, a uid of 0 always adds a new row here, and only a non-zero uid can
                // replace an existing one.
                return "INSERT OR REPLACE INTO `BookmarkEntity` (" + COLUMNS
                        + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, BookmarkEntity value) {
                __bind(stmt, value);
            }
        };
        this.__updateAdapterOfBookmarkEntity = new EntityDeletionOrUpdateAdapter<BookmarkEntity>(__db) {
            // replace turns each "`,", such as "`uid`,`dateCreate`", into "`uid` =
            // ?,`dateCreate`", and the appended " = ?" finishes the last column. For example,
            // "`sourceId`,`insertAfter`" becomes "`sourceId` = ?,`insertAfter` = ?", giving 16 SET
            // pairs.
            @Override
            protected String createQuery() {
                // uid is bound as the new value (1) and as the WHERE key (17).
                return "UPDATE OR ABORT `BookmarkEntity` SET " + COLUMNS.replace("`,", "` = ?,")
                        + " = ? WHERE `uid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, BookmarkEntity value) {
                __bind(stmt, value);
                stmt.bindLong(17, value.uid);
            }
        };
        this.__preparedStmtOfDeleteBookmark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM BookmarkEntity where uid=?";
            }
        };
        this.__preparedStmtOfDeleteBookmarkByUrlAndTitle = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM BookmarkEntity where url=? and title=?";
            }
        };
    }

    // Binds the 16 columns in COLUMNS order; null strings are bound as SQL NULL.
    private static void __bind(SupportSQLiteStatement stmt, BookmarkEntity value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.dateCreate);
        stmt.bindLong(3, value.dateModified);
        __bindString(stmt, 4, value.favIcon);
        // Booleans are stored as 1 or 0, and __queryList reads them back as != 0.
        stmt.bindLong(5, value.isDeleted ? 1 : 0);
        __bindString(stmt, 6, value.title);
        stmt.bindLong(7, value.isFolder ? 1 : 0);
        stmt.bindLong(8, value.parent);
        stmt.bindLong(9, value.position);
        __bindString(stmt, 10, value.thumbnail);
        __bindString(stmt, 11, value.touchIcon);
        __bindString(stmt, 12, value.url);
        stmt.bindLong(13, value.version);
        stmt.bindLong(14, value.visits);
        __bindString(stmt, 15, value.sourceId);
        stmt.bindLong(16, value.insertAfter);
    }

    private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(BookmarkEntity... bookmarkEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All entities go through one transaction. If any one conflicts, the exception skips
            // setTransactionSuccessful, endTransaction rolls back, and none of the batch is kept.
            __insertionAdapterOfBookmarkEntity.insert(bookmarkEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(BookmarkEntity... entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same replace mode as the single-column adapter: a batch with repeated uids keeps the
            // last one written.
            __replacingInsertionAdapterOfBookmarkEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insert(BookmarkEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row's rowid. For a uid of 0 that is the id SQLite assigned, otherwise
            // the given uid.
            long _result = __insertionAdapterOfBookmarkEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateBookmark(BookmarkEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is discarded. A uid with no row
            // changes nothing and raises no error.
            __updateAdapterOfBookmarkEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBookmark(long id) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared statement when it is free, or a new one when another call
        // holds it; __executeDelete releases it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmark.acquire();
        _stmt.bindLong(1, id);
        __executeDelete(__preparedStmtOfDeleteBookmark, _stmt);
    }

    @Override
    public void deleteBookmark(String url, String title) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmarkByUrlAndTitle.acquire();
        // SQL "url=NULL" matches no row, so a null url or title deletes nothing.
        __bindString(_stmt, 1, url);
        __bindString(_stmt, 2, title);
        __executeDelete(__preparedStmtOfDeleteBookmarkByUrlAndTitle, _stmt);
    }

    // Released in the outer finally, so the shared statement goes back even when the delete throws.
    private void __executeDelete(SharedSQLiteStatement shared, SupportSQLiteStatement _stmt) {
        try {
            // beginTransaction sits inside the outer try, so the statement is released even if
            // starting the transaction throws.
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            shared.release(_stmt);
        }
    }

    @Override
    public List<BookmarkEntity> getAll() {
        // A query with no arguments, hence a size of 0.
        return __queryList(RoomSQLiteQuery.acquire("SELECT * FROM bookmarkentity", 0));
    }

    @Override
    public BookmarkEntity findBookmarkById(long id) {
        return __queryFirst("SELECT * FROM bookmarkentity where uid = ?", id);
    }

    @Override
    public BookmarkEntity findParentByParentId(long id) {
        // Returns the first row whose parent column equals id. With no ORDER BY, which of several
        // matching rows comes first is up to SQLite.
        return __queryFirst("SELECT * FROM bookmarkentity where parent = ?", id);
    }

    @Override
    public List<BookmarkEntity> retrieveBookmarksInFolder(long parent) {
        // isFolder is stored as 0 or 1, so the two queries split one parent's children into
        // bookmarks and folders; retrieveBookmarksAndFolders returns both.
        return __queryList(__acquire("SELECT * FROM bookmarkentity WHERE isFolder= 0 and parent = ?", parent));
    }

    @Override
    public List<BookmarkEntity> retrieveFolders(long parent) {
        return __queryList(__acquire("SELECT * FROM bookmarkentity WHERE isFolder= 1 and parent = ?", parent));
    }

    @Override
    public List<BookmarkEntity> retrieveBookmarksAndFolders(long parent) {
        return __queryList(__acquire("SELECT * FROM bookmarkentity WHERE parent = ?", parent));
    }

    @Override
    public BookmarkEntity findBookmarkByUrl(String url) {
        // A null url is bound as NULL, which "url = ?" never matches, so the result is null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarkentity WHERE url = ?", 1);
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }
        List<BookmarkEntity> _result = __queryList(_statement);
        // Every matching row is mapped, and only the first is returned.
        return _result.isEmpty() ? null : _result.get(0);
    }

    private static RoomSQLiteQuery __acquire(String sql, long arg) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        _statement.bindLong(1, arg);
        return _statement;
    }

    // Only the first matching row is mapped; no match returns null.
    private BookmarkEntity __queryFirst(String sql, long arg) {
        List<BookmarkEntity> _result = __queryList(__acquire(sql, arg));
        return _result.isEmpty() ? null : _result.get(0);
    }

    private List<BookmarkEntity> __queryList(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        // The cursor comes straight from the database without being copied, and no cancellation
        // signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getCount sizes the list up front to the number of rows.
            final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BookmarkEntity _item = new BookmarkEntity();
                // getColumnIndexOrThrow throws IllegalArgumentException when the result set lacks
                // a column. The lookup is repeated for each row.
                _item.uid = _cursor.getLong(_cursor.getColumnIndexOrThrow("uid"));
                _item.dateCreate = _cursor.getInt(_cursor.getColumnIndexOrThrow("dateCreate"));
                _item.dateModified = _cursor.getInt(_cursor.getColumnIndexOrThrow("dateModified"));
                _item.favIcon = __getString(_cursor, "favIcon");
                _item.isDeleted = _cursor.getInt(_cursor.getColumnIndexOrThrow("isDeleted")) != 0;
                _item.title = __getString(_cursor, "title");
                _item.isFolder = _cursor.getInt(_cursor.getColumnIndexOrThrow("isFolder")) != 0;
                _item.parent = _cursor.getLong(_cursor.getColumnIndexOrThrow("parent"));
                _item.position = _cursor.getInt(_cursor.getColumnIndexOrThrow("position"));
                _item.thumbnail = __getString(_cursor, "thumbnail");
                _item.touchIcon = __getString(_cursor, "touchIcon");
                _item.url = __getString(_cursor, "url");
                _item.version = _cursor.getInt(_cursor.getColumnIndexOrThrow("version"));
                _item.visits = _cursor.getInt(_cursor.getColumnIndexOrThrow("visits"));
                _item.sourceId = __getString(_cursor, "sourceId");
                _item.insertAfter = _cursor.getInt(_cursor.getColumnIndexOrThrow("insertAfter"));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to Room's pool even when mapping a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    // NULL text stays null rather than becoming an empty string.
    private static String __getString(Cursor cursor, String column) {
        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    // No type converters are needed, since every column is a number or a String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
