/*
 * Implements HistoryDao against a RoomDatabase. The constructor prepares reusable insert, delete,
 * update and delete-all statements; each method then binds its arguments, runs the SQL and maps
 * cursor rows into HistoryEntity objects by column name. Writes run inside a transaction that is
 * marked successful only after the statement completes, so a thrown exception rolls everything
 * back. Reads acquire a pooled RoomSQLiteQuery and release it in a finally block, except the
 * LiveData query, which keeps its statement until its callable is finalized. Every method except
 * the LiveData one first asserts it is not being called from within a suspending transaction.
 */
package com.android.valnevio.browsersdk.database.history;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
    // Database that every statement and transaction in this class runs against.
    private final RoomDatabase db;

    // Binds all five columns of an entity into the prepared INSERT.
    private final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

    // Deletes by uid only; the other fields of the passed entity play no part.
    private final EntityDeletionOrUpdateAdapter<HistoryEntity> __deletionAdapterOfHistoryEntity;

    // Rewrites every column of the row whose uid matches.
    private final EntityDeletionOrUpdateAdapter<HistoryEntity> __updateAdapterOfHistoryEntity;

    // Reusable statement that deletes all rows; it is acquired and released around each use.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HistoryDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns a new rowid. For
                // example, a fresh HistoryEntity with uid 0 gets the next id, while uid 7 is
                // inserted as 7. OR ABORT makes a clash with an existing 7 throw rather than
                // replace the row.
                return "INSERT OR ABORT INTO `HistoryEntity` (`uid`,`favIcon`,`title`,`url`,`visitedDate`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
                // Parameter indexes follow the INSERT column order: uid, favIcon, title, url,
                // visitedDate.
                stmt.bindLong(1, value.uid);
                // Null strings go through bindNull so the column stores SQL NULL. The primitive
                // uid and visitedDate are always bound as longs.
                if (value.favIcon == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.favIcon);
                }
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.url == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.url);
                }
                stmt.bindLong(5, value.visitedDate);
            }
        };
        this.__deletionAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `HistoryEntity` WHERE `uid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
                // Only uid is bound, matching the single placeholder in the WHERE clause.
                stmt.bindLong(1, value.uid);
            }
        };
        this.__updateAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
            @Override
            protected String createQuery() {
                // uid appears both in SET and in WHERE, so the row keeps its id. A uid absent from
                // the table changes nothing and raises no error.
                return "UPDATE OR ABORT `HistoryEntity` SET `uid` = ?,`favIcon` = ?,`title` = ?,`url` = ?,`visitedDate` = ? WHERE `uid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
                stmt.bindLong(1, value.uid);
                if (value.favIcon == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.favIcon);
                }
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.url == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.url);
                }
                stmt.bindLong(5, value.visitedDate);
                // The sixth parameter is the WHERE uid, separate from the SET uid at index 1; both
                // come from the same field.
                stmt.bindLong(6, value.uid);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM historyentity";
            }
        };
    }

    @Override
    public void insertAll(HistoryEntity... entity) {
        // Room's guard against running this blocking call while a suspending transaction is
        // active.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // All entities go in one transaction. If any insert aborts, setTransactionSuccessful
            // is skipped and none of the rows are kept.
            __insertionAdapterOfHistoryEntity.insert(entity);
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if the transaction was marked successful; otherwise it
            // rolls back.
            db.endTransaction();
        }
    }

    @Override
    public void delete(HistoryEntity... historyEntities) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handleMultiple runs the bound DELETE once per entity. Uids that are not in the table
            // are skipped silently.
            __deletionAdapterOfHistoryEntity.handleMultiple(historyEntities);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(HistoryEntity historyEntity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handle runs the bound UPDATE for this one entity inside the surrounding transaction.
            __updateAdapterOfHistoryEntity.handle(historyEntity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it returns to the pool even if the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<HistoryEntity> getAll() {
        final String _sql = "SELECT * FROM historyentity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        // The false and null arguments run the query without copying the cursor and without a
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws IllegalArgumentException.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfFavIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "favIcon");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfVisitedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedDate");
            // Capacity comes from the row count. An empty table yields an empty list, never null.
            final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HistoryEntity _item;
                _item = new HistoryEntity();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                // Text columns are checked with isNull so SQL NULL stays Java null. uid and
                // visitedDate are read directly as longs.
                if (_cursor.isNull(_cursorIndexOfFavIcon)) {
                    _item.favIcon = null;
                } else {
                    _item.favIcon = _cursor.getString(_cursorIndexOfFavIcon);
                }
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
                _item.visitedDate = _cursor.getLong(_cursorIndexOfVisitedDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<HistoryEntity>> getHistoryRangeLiveData(long serialNumber, long offset) {
        // The ? placeholders stand for :serialNumber and :offset and are bound in that order as
        // parameters 1 and 2.
        final String _sql = "SELECT * FROM historyentity ORDER BY visitedDate DESC LIMIT ? OFFSET ? ";
        // The second argument tells the pool how many bind slots the query needs, here 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, serialNumber);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        // The LiveData watches the historyentity table, and each change to it re-runs the
        // callable. The false argument means the callable is not wrapped in a transaction.
        return db.getInvalidationTracker().createLiveData(new String[]{"historyentity"}, false, new Callable<List<HistoryEntity>>() {
            @Override
            public List<HistoryEntity> call() throws Exception {
                // Unlike the blocking queries, this does not release the statement after reading,
                // because every re-run reuses the same bound statement.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfFavIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "favIcon");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfVisitedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedDate");
                    final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HistoryEntity _item;
                        _item = new HistoryEntity();
                        _item.uid = _cursor.getLong(_cursorIndexOfUid);
                        if (_cursor.isNull(_cursorIndexOfFavIcon)) {
                            _item.favIcon = null;
                        } else {
                            _item.favIcon = _cursor.getString(_cursorIndexOfFavIcon);
                        }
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
                        _item.visitedDate = _cursor.getLong(_cursorIndexOfVisitedDate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement is returned only when the garbage collector finalizes the
            // callable, which ties its lifetime to the LiveData.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<HistoryEntity> getHistoryRange(long serialNumber, long offset) {
        // Same query and row mapping as the LiveData version, but run once on the calling thread.
        // For example, serialNumber 10 and offset 0 return the ten most recent visits.
        final String _sql = "SELECT * FROM historyentity ORDER BY visitedDate DESC LIMIT ? OFFSET ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, serialNumber);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfFavIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "favIcon");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfVisitedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedDate");
            final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HistoryEntity _item;
                _item = new HistoryEntity();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfFavIcon)) {
                    _item.favIcon = null;
                } else {
                    _item.favIcon = _cursor.getString(_cursorIndexOfFavIcon);
                }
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
                _item.visitedDate = _cursor.getLong(_cursorIndexOfVisitedDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getHistoryCount() {
        final String _sql = "SELECT COUNT(uid) FROM historyentity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
            // COUNT without GROUP BY always yields exactly one row; the zero fallback covers a
            // cursor that has no rows.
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
    public HistoryEntity getHistoryItem(String url, long currentDay) {
        // == is SQLite equality. A null url binds NULL, which compares equal to nothing, so no row
        // matches and the method returns null.
        final String _sql = "SELECT * FROM historyentity WHERE url == ? AND ? < visitedDate";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        _argIndex = 2;
        // currentDay must be strictly less than visitedDate. For example, currentDay 1000 matches
        // a visit at 1001 but not one at 1000.
        _statement.bindLong(_argIndex, currentDay);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfFavIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "favIcon");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfVisitedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedDate");
            final HistoryEntity _result;
            // Only the first row is mapped and any others are ignored; with no rows the method
            // returns null.
            if(_cursor.moveToFirst()) {
                _result = new HistoryEntity();
                _result.uid = _cursor.getLong(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfFavIcon)) {
                    _result.favIcon = null;
                } else {
                    _result.favIcon = _cursor.getString(_cursorIndexOfFavIcon);
                }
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
                _result.visitedDate = _cursor.getLong(_cursorIndexOfVisitedDate);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // An empty list reports that this DAO needs no type converters, since every column is a
    // primitive or a String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
