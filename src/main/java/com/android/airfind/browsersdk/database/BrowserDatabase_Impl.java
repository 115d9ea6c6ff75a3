/*
 * Opens and checks the SQLite file behind BrowserDatabase. A single TABLES description drives
 * creating, dropping, validating and clearing the three tables, so a column change made there
 * reaches all four paths together. RoomOpenHelper calls the delegate's hooks on create, open and
 * migration, compares the stored identity hash, and uses onValidateSchema to check the tables it
 * finds. The DAOs are built lazily, once each, and share this database.
 */
package com.android.airfind.browsersdk.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.android.valnevio.browsersdk.database.bookmark.BookmarkDao;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkDao_Impl;
import com.android.valnevio.browsersdk.database.history.HistoryDao;
import com.android.valnevio.browsersdk.database.history.HistoryDao_Impl;
import com.android.valnevio.browsersdk.database.tab.TabDao;
import com.android.valnevio.browsersdk.database.tab.TabDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of BrowserDatabase: creates and validates the three tables of schema
 * version 3 and hands out one DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BrowserDatabase_Impl extends BrowserDatabase {
    // Written into room_master_table at creation and passed to RoomOpenHelper as both the current
    // and the legacy hash; a stored value that differs makes the open fail.
    private static final String IDENTITY_HASH = "7f3c2a6d0b1e4c58a9d2e6f1b3c4d5e6";

    // Table name, then each column as name:type:notNull:primaryKeyPosition, in entity field order.
    private static final String[][] TABLES = {
            {"BookmarkEntity", "uid:INTEGER:1:1", "dateCreate:INTEGER:1:0", "dateModified:INTEGER:1:0",
                    "favIcon:TEXT:0:0", "isDeleted:INTEGER:1:0", "title:TEXT:0:0", "isFolder:INTEGER:1:0",
                    "parent:INTEGER:1:0", "position:INTEGER:1:0", "thumbnail:TEXT:0:0", "touchIcon:TEXT:0:0",
                    "url:TEXT:0:0", "version:INTEGER:1:0", "visits:INTEGER:1:0", "sourceId:TEXT:0:0",
                    "insertAfter:INTEGER:1:0"},
            {"HistoryEntity", "uid:INTEGER:1:1", "favIcon:TEXT:0:0", "title:TEXT:0:0", "url:TEXT:0:0",
                    "visitedDate:INTEGER:1:0"},
            {"TabEntity", "uid:INTEGER:1:1", "parentId:INTEGER:1:0", "closeOnBack:INTEGER:1:0",
                    "incognito:INTEGER:1:0", "userAgent:INTEGER:1:0", "isCurrent:INTEGER:1:0", "title:TEXT:0:0",
                    "url:TEXT:0:0", "appId:TEXT:0:0"},
    };

    // Volatile so the double-checked creation in the accessors publishes a fully built DAO to
    // other threads.
    private volatile TabDao _tabDao;

    private volatile HistoryDao _historyDao;

    private volatile BookmarkDao _bookmarkDao;

    // The same DDL as Room writes for the entities; TabEntity's matches MIGRATION_1_2.
    private static String createTable(String[] table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + table[0] + "` (");
        // Only TabEntity gets a table-level PRIMARY KEY(`uid`) without AUTOINCREMENT; the other
        // tables mark their key column AUTOINCREMENT.
        boolean autoIncrement = !table[0].equals("TabEntity");
        for (int i = 1; i < table.length; i++) {
            String[] column = table[i].split(":");
            // Builds each column from its descriptor: BookmarkEntity's "uid:INTEGER:1:1" becomes
            // "`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", and "title:TEXT:0:0" becomes
            // "`title` TEXT".
            sql.append(i > 1 ? ", `" : "`").append(column[0]).append("` ").append(column[1]);
            if (column[3].equals("1") && autoIncrement) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
            if (column[2].equals("1")) {
                sql.append(" NOT NULL");
            }
        }
        // For TabEntity the statement ends "`appId` TEXT, PRIMARY KEY(`uid`))", with the key
        // constraint after all columns.
        return sql.append(autoIncrement ? ")" : ", PRIMARY KEY(`uid`))").toString();
    }

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // 3 is the schema version SQLite records for the file; opening a file at a lower version
        // leads to migration instead of creation.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String[] table : TABLES) {
                    db.execSQL(createTable(table));
                }
                // Creates the bookkeeping table and stores the identity hash, so later opens can
                // confirm that the file holds this schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String[] table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
                }
                // Lets registered callbacks react after a destructive migration has dropped every
                // table.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The handle is set and the invalidation tracker prepared before any callback
                // runs, so callbacks see a ready database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before migrating; none of the three tables is FTS, so
                // it has nothing of its own to drop.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                for (String[] table : TABLES) {
                    final Map<String, TableInfo.Column> _columns = new HashMap<>();
                    for (int i = 1; i < table.length; i++) {
                        String[] column = table[i].split(":");
                        // Expected columns come from the same descriptors as the DDL; the last
                        // field becomes the primary-key position, which is 1 for uid and 0 for
                        // every other column.
                        _columns.put(column[0], new TableInfo.Column(column[0], column[1], column[2].equals("1"),
                                Integer.parseInt(column[3]), null, TableInfo.CREATED_FROM_ENTITY));
                    }
                    final TableInfo _info = new TableInfo(table[0], _columns,
                            new HashSet<TableInfo.ForeignKey>(), new HashSet<TableInfo.Index>());
                    // Reads the table as it exists in the file and compares it with the expected
                    // description; the first mismatch stops the check, and its message shows both.
                    final TableInfo _existing = TableInfo.read(db, table[0]);
                    if (!_info.equals(_existing)) {
                        return new RoomOpenHelper.ValidationResult(false, table[0] + ".\n Expected:\n"
                                + _info + "\n Found:\n" + _existing);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // Hands the database name and this callback to the configured factory, which creates the
        // actual open helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks changes to the three tables by name, with no view or shadow-table mappings.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "BookmarkEntity", "HistoryEntity", "TabEntity");
    }

    @Override
    public void clearAllTables() {
        // Must not run on the main thread; the deletes share one transaction, so either all three
        // tables are emptied or none are.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String[] table : TABLES) {
                _db.execSQL("DELETE FROM `" + table[0] + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // After the transaction ends, a full WAL checkpoint flushes the log, and VACUUM runs
            // only outside an enclosing transaction, where SQLite allows it.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TabDao tabDao() {
        // Double-checked locking: the DAO is created once per database, and later calls skip the
        // lock.
        if (_tabDao == null) {
            synchronized (this) {
                if (_tabDao == null) {
                    _tabDao = new TabDao_Impl(this);
                }
            }
        }
        return _tabDao;
    }

    @Override
    public HistoryDao historyDao() {
        if (_historyDao == null) {
            synchronized (this) {
                if (_historyDao == null) {
                    _historyDao = new HistoryDao_Impl(this);
                }
            }
        }
        return _historyDao;
    }

    @Override
    public BookmarkDao bookmarkDao() {
        if (_bookmarkDao == null) {
            synchronized (this) {
                if (_bookmarkDao == null) {
                    _bookmarkDao = new BookmarkDao_Impl(this);
                }
            }
        }
        return _bookmarkDao;
    }
}
