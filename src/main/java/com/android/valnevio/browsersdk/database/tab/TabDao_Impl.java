/*
 * Implements the tab queries on top of Room's runtime. The constructor prepares insert, delete and
 * update adapters plus two shared UPDATE statements, and each method binds its arguments, runs the
 * SQL and, for reads, maps cursor rows into TabEntity objects. Every write runs between
 * beginTransaction and endTransaction, and it commits only if setTransactionSuccessful was
 * reached. Booleans are stored as 1 or 0 and read back as nonzero-is-true, and null strings are
 * bound as SQL NULL and restored as Java null. All methods block the calling thread.
 */
package com.android.valnevio.browsersdk.database.tab;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TabDao_Impl implements TabDao {
    // The database that every adapter and statement below is bound to; it compiles the SQL and
    // owns the transactions.
    private final RoomDatabase __db;

    // Runs an INSERT OR ABORT for each row, so a duplicate uid throws, and inside insertAll's
    // transaction that also undoes the rows already inserted in the same call.
    private final EntityInsertionAdapter<TabEntity> __insertionAdapterOfTabEntity;

    // Deletes by primary key only, so every other field of the passed entity is ignored.
    private final EntityDeletionOrUpdateAdapter<TabEntity> __deletionAdapterOfTabEntity;

    // Rewrites every column of the row whose uid matches, including uid itself, which is bound to
    // the same value.
    private final EntityDeletionOrUpdateAdapter<TabEntity> __updateAdapterOfTabEntity;

    // As a SharedSQLiteStatement, acquire hands back the cached compiled statement when it is free
    // and compiles a fresh one otherwise, and release returns it for reuse.
    private final SharedSQLiteStatement __preparedStmtOfSelectTabAsCurrent;

    private final SharedSQLiteStatement __preparedStmtOfMakeNonCurrentAllExceptForId;

    // Only builds the adapter and statement holders; each SQL string is compiled when that holder
    // is first acquired.
    public TabDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTabEntity = new EntityInsertionAdapter<TabEntity>(__db) {
            @Override
            protected String createQuery() {
                // The nine columns are listed in the same order as the placeholders, so the bind
                // indexes 1 to 9 below must follow this list exactly.
                return "INSERT OR ABORT INTO `TabEntity` (`uid`,`parentId`,`closeOnBack`,`incognito`,`userAgent`,`isCurrent`,`title`,`url`,`appId`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, TabEntity value) {
                stmt.bindLong(1, value.uid);
                stmt.bindLong(2, value.parentId);
                // SQLite has no boolean type, so each flag is bound as an integer: closeOnBack
                // true becomes 1 and false becomes 0.
                stmt.bindLong(3, value.closeOnBack ? 1 : 0);
                stmt.bindLong(4, value.incognito ? 1 : 0);
                stmt.bindLong(5, value.userAgent ? 1 : 0);
                stmt.bindLong(6, value.isCurrent ? 1 : 0);
                // A null title is bound as SQL NULL instead of being passed to bindString, which
                // rejects null.
                if (value.title == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.title);
                }
                if (value.url == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.url);
                }
                if (value.appId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.appId);
                }
            }
        };
        this.__deletionAdapterOfTabEntity = new EntityDeletionOrUpdateAdapter<TabEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `TabEntity` WHERE `uid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, TabEntity value) {
                // Only uid is bound, so a TabEntity with just uid set is enough to delete its row.
                stmt.bindLong(1, value.uid);
            }
        };
        this.__updateAdapterOfTabEntity = new EntityDeletionOrUpdateAdapter<TabEntity>(__db) {
            @Override
            protected String createQuery() {
                // Ten placeholders: the nine SET values, then the uid in the WHERE clause at index
                // 10.
                return "UPDATE OR ABORT `TabEntity` SET `uid` = ?,`parentId` = ?,`closeOnBack` = ?,`incognito` = ?,`userAgent` = ?,`isCurrent` = ?,`title` = ?,`url` = ?,`appId` = ? WHERE `uid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, TabEntity value) {
                stmt.bindLong(1, value.uid);
                stmt.bindLong(2, value.parentId);
                stmt.bindLong(3, value.closeOnBack ? 1 : 0);
                stmt.bindLong(4, value.incognito ? 1 : 0);
                stmt.bindLong(5, value.userAgent ? 1 : 0);
                stmt.bindLong(6, value.isCurrent ? 1 : 0);
                if (value.title == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.title);
                }
                if (value.url == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.url);
                }
                if (value.appId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.appId);
                }
                // The WHERE uid reuses value.uid, so the SET of uid writes the same value and an
                // update cannot move a row to another uid. If no row has that uid, nothing
                // changes.
                stmt.bindLong(10, value.uid);
            }
        };
        this.__preparedStmtOfSelectTabAsCurrent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE tabentity SET isCurrent = 1 WHERE uid = ? AND incognito = ?";
            }
        };
        this.__preparedStmtOfMakeNonCurrentAllExceptForId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE tabentity SET isCurrent = 0 WHERE uid != ? AND incognito = ?";
            }
        };
    }

    @Override
    public void insertAll(TabEntity... tabs) {
        // Room check that rejects this blocking call when it is made from inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTabEntity.insert(tabs);
            // Marking success just before endTransaction is what makes it commit; an exception
            // that skips this line makes endTransaction roll back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(TabEntity... tabs) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the DELETE once per entity; a tab whose uid has no row is skipped without
            // error.
            __deletionAdapterOfTabEntity.handleMultiple(tabs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(TabEntity tab) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count returned by handle is dropped, so updating a tab that is not
            // stored does nothing and reports nothing.
            __updateAdapterOfTabEntity.handle(tab);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void selectTabAsCurrent(final long uid, final boolean incognito) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the try, and the outer finally releases it
        // even if the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSelectTabAsCurrent.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, uid);
        _argIndex = 2;
        // incognito is bound as 1 or 0 to match the stored integer, so false matches only normal
        // tabs.
        _stmt.bindLong(_argIndex, incognito ? 1 : 0);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfSelectTabAsCurrent.release(_stmt);
        }
    }

    @Override
    public void makeNonCurrentAllExceptForId(final long uid, final boolean incognito) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMakeNonCurrentAllExceptForId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, uid);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, incognito ? 1 : 0);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfMakeNonCurrentAllExceptForId.release(_stmt);
        }
    }

    @Override
    public List<TabEntity> getAll(final boolean incognito) {
        final String _sql = "SELECT * FROM tabentity WHERE incognito = ?";
        // acquire takes a pooled query object sized for one argument, and the release in finally
        // returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, incognito ? 1 : 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread; false asks for the cursor not to be copied first,
        // and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, and the lookup throws if
            // a column is missing, so a renamed column fails here instead of reading the wrong
            // data.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfCloseOnBack = CursorUtil.getColumnIndexOrThrow(_cursor, "closeOnBack");
            final int _cursorIndexOfIncognito = CursorUtil.getColumnIndexOrThrow(_cursor, "incognito");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            // The list is presized to the cursor's row count, so adding the rows never grows it.
            final List<TabEntity> _result = new ArrayList<TabEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TabEntity _item;
                _item = new TabEntity();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                _item.parentId = _cursor.getLong(_cursorIndexOfParentId);
                // Any nonzero integer reads as true, which mirrors the 1 or 0 written by the
                // adapters.
                _item.closeOnBack = _cursor.getInt(_cursorIndexOfCloseOnBack) != 0;
                _item.incognito = _cursor.getInt(_cursorIndexOfIncognito) != 0;
                _item.userAgent = _cursor.getInt(_cursorIndexOfUserAgent) != 0;
                _item.isCurrent = _cursor.getInt(_cursorIndexOfIsCurrent) != 0;
                // isNull is checked before getString, so a NULL column becomes a Java null.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.url = null;
                } else {
                    _item.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfAppId)) {
                    _item.appId = null;
                } else {
                    _item.appId = _cursor.getString(_cursorIndexOfAppId);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TabEntity> getTabsRange(final long count, final long offset, final boolean incognito) {
        final String _sql = "SELECT * FROM tabentity WHERE incognito = ? LIMIT ? OFFSET ?";
        // The three arguments are bound in placeholder order: incognito, then LIMIT, then OFFSET.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, incognito ? 1 : 0);
        _argIndex = 2;
        // In SQLite a negative LIMIT means no upper bound, so a count of -1 returns every row from
        // offset onward.
        _statement.bindLong(_argIndex, count);
        _argIndex = 3;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfCloseOnBack = CursorUtil.getColumnIndexOrThrow(_cursor, "closeOnBack");
            final int _cursorIndexOfIncognito = CursorUtil.getColumnIndexOrThrow(_cursor, "incognito");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final List<TabEntity> _result = new ArrayList<TabEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TabEntity _item;
                _item = new TabEntity();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                _item.parentId = _cursor.getLong(_cursorIndexOfParentId);
                _item.closeOnBack = _cursor.getInt(_cursorIndexOfCloseOnBack) != 0;
                _item.incognito = _cursor.getInt(_cursorIndexOfIncognito) != 0;
                _item.userAgent = _cursor.getInt(_cursorIndexOfUserAgent) != 0;
                _item.isCurrent = _cursor.getInt(_cursorIndexOfIsCurrent) != 0;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.url = null;
                } else {
                    _item.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfAppId)) {
                    _item.appId = null;
                } else {
                    _item.appId = _cursor.getString(_cursorIndexOfAppId);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getTabsCount(final boolean incognito) {
        final String _sql = "SELECT COUNT(uid) FROM tabentity WHERE incognito = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, incognito ? 1 : 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // Index 0 is the only column in the result, the COUNT value.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TabEntity getCurrentTab(final boolean incognito) {
        final String _sql = "SELECT * FROM tabentity WHERE isCurrent = 1 AND incognito = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, incognito ? 1 : 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfCloseOnBack = CursorUtil.getColumnIndexOrThrow(_cursor, "closeOnBack");
            final int _cursorIndexOfIncognito = CursorUtil.getColumnIndexOrThrow(_cursor, "incognito");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final TabEntity _result;
            // Only the first row is read, because one entity is returned.
            if (_cursor.moveToFirst()) {
                _result = new TabEntity();
                _result.uid = _cursor.getLong(_cursorIndexOfUid);
                _result.parentId = _cursor.getLong(_cursorIndexOfParentId);
                _result.closeOnBack = _cursor.getInt(_cursorIndexOfCloseOnBack) != 0;
                _result.incognito = _cursor.getInt(_cursorIndexOfIncognito) != 0;
                _result.userAgent = _cursor.getInt(_cursorIndexOfUserAgent) != 0;
                _result.isCurrent = _cursor.getInt(_cursorIndexOfIsCurrent) != 0;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _result.url = null;
                } else {
                    _result.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfAppId)) {
                    _result.appId = null;
                } else {
                    _result.appId = _cursor.getString(_cursorIndexOfAppId);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TabEntity getTabById(final long uid) {
        final String _sql = "SELECT * FROM tabentity WHERE uid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfCloseOnBack = CursorUtil.getColumnIndexOrThrow(_cursor, "closeOnBack");
            final int _cursorIndexOfIncognito = CursorUtil.getColumnIndexOrThrow(_cursor, "incognito");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final TabEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new TabEntity();
                _result.uid = _cursor.getLong(_cursorIndexOfUid);
                _result.parentId = _cursor.getLong(_cursorIndexOfParentId);
                _result.closeOnBack = _cursor.getInt(_cursorIndexOfCloseOnBack) != 0;
                _result.incognito = _cursor.getInt(_cursorIndexOfIncognito) != 0;
                _result.userAgent = _cursor.getInt(_cursorIndexOfUserAgent) != 0;
                _result.isCurrent = _cursor.getInt(_cursorIndexOfIsCurrent) != 0;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _result.url = null;
                } else {
                    _result.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfAppId)) {
                    _result.appId = null;
                } else {
                    _result.appId = _cursor.getString(_cursorIndexOfAppId);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getTabsCountWithId(final long uid) {
        final String _sql = "SELECT COUNT(uid) FROM tabentity WHERE uid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteById(final long... array) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM tabentity WHERE uid IN(");
        // A null array still gets one placeholder, which is bound to NULL below, and uid IN(NULL)
        // matches no row. Three ids give IN(?,?,?).
        final int _inputSize = array == null ? 1 : array.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (array == null) {
            _stmt.bindNull(_argIndex);
        } else {
            // The ids are bound in argument order from index 1, matching the placeholders one to
            // one.
            for (long _item : array) {
                _stmt.bindLong(_argIndex, _item);
                _argIndex++;
            }
        }
        // All the listed ids are removed in one committed transaction, or none are if the
        // statement throws.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Lists no type converters, because every column maps directly to a long, boolean or String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
