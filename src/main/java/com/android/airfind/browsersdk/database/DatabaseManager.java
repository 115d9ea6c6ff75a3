/*
 * Singleton that backs the browser's tabs, history and bookmarks with a Room database, exposed
 * through four interface views of one shared instance. init must run before any data call, because
 * it creates the executors, main-thread handler and database that the operations use. Each data
 * kind has its own single-threaded executor, so work of one kind runs in submission order, and
 * results reach listeners by posting to the main looper. In privacy mode, or when the on-disk
 * database cannot be opened, an in-memory database is used instead, and its contents can be saved
 * to and restored from JSON files in app storage.
 */
package com.android.airfind.browsersdk.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.valnevio.analytics.performance.ValnevioPerformance;
import com.android.airfind.browsersdk.BrowserSettings;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkAddedListener;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkCache;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkEntity;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkRetrievedListener;
import com.android.valnevio.browsersdk.database.history.HistoryCache;
import com.android.valnevio.browsersdk.database.history.HistoryEntity;
import com.android.valnevio.browsersdk.database.tab.TabCache;
import com.android.valnevio.browsersdk.database.tab.TabEntity;
import com.android.valnevio.browsersdk.database.tab.TabsRetrievedListener;
import com.android.airfind.browsersdk.history.HistoryRetrievedListener;
import com.android.airfind.browsersdk.util.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class DatabaseManager implements BookmarkActions,
        HistoryActions, TabsActions, GlobalDatabase {

    private static final String TAG = "DatabaseManager";
    private static final String TAGT = "Database.Tabs";
    private static final String TAGH = "Database.History";
    private static final String TAGB = "Database.Bookmarks";
    /**
     * Page size for getAllTabs; each query fetches at most this many rows.
     */
    private static final int TAB_LIMIT = 10;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile DatabaseManager instance = null;

    private BrowserDatabase database;
    /**
     * Set only in privacy mode or after the on-disk database failed to open; when set, database()
     * sends every query here.
     */
    private BrowserDatabase inMemoryDatabase;

    private Handler applicationHandler;

    /**
     * One single-thread executor per data kind, so tab operations stay ordered among themselves
     * while tabs, history and bookmarks can run concurrently.
     */
    private ExecutorService executorTabs;
    private ExecutorService executorHistory;
    private ExecutorService executorBookmarks;

    /**
     * Application context used for the snapshot file reads and writes, so no activity is held for
     * the singleton's lifetime.
     */
    private Context appContext;

    /**
     * Unit of work that traceAndInvoke runs on an executor thread.
     */
    private interface ICall {
        void invoke();
    }

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    private static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each accessor returns the same instance typed as one interface, so a caller sees only the
     * operations of that kind.
     */
    public static BookmarkActions getBookmarksInstance() {
        return getInstance();
    }

    public static HistoryActions getHistoryInstance() {
        return getInstance();
    }

    public static TabsActions getTabsInstance() {
        return getInstance();
    }

    public static GlobalDatabase getGlobalInstance() {
        return getInstance();
    }

    /**
     * Must run before any data call, because the executors and database stay null until
     * internalInit assigns them.
     */
    public static void init(Context context) {
        getInstance().internalInit(context);
    }

    /**
     * Serializes a cache object to JSON with Jackson. Any failure returns null, which writeToFile
     * treats as nothing to write.
     */
    private static String returnAsString(Object cache) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            return mapper.writeValueAsString(cache);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads and parses one snapshot file. A missing file, unreadable content or a parse error all
     * return null instead of throwing.
     */
    private static <T> T loadFile(Context context, String file, Class<T> clazz) {
        try {
            String contents = getFileContents(context, file);
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(contents, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the whole file as one string. readLine drops the line breaks, so lines are joined with
     * nothing between them.
     */
    private static String getFileContents(Context context, String file) throws IOException{
        InputStream inputStream = context.openFileInput(file);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();

        boolean isEOF = false;
        while (!isEOF) {
            String line = bufferedReader.readLine();
            isEOF = (line == null);
            if (line != null) {
                stringBuilder.append(line);
            }
        }

        inputStream.close();
        bufferedReader.close();
        // A later load of the same name then fails in openFileInput, so loadFile returns null for
        // it.
        context.deleteFile(file);

        return stringBuilder.toString();
    }

    private static void writeToFile(Context context, String data, String file) {
        // A cache that could not be serialized leaves the earlier file in place.
        if (data == null) {
            return;
        }
        try {
            // MODE_PRIVATE replaces any existing file of that name, so each save overwrites the
            // previous snapshot.
            OutputStream stream = context.openFileOutput(file, Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream);
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Starts the init trace, creates the executors and the main-thread handler, then picks the
     * storage: on-disk unless privacy mode is on, with an in-memory fallback.
     */
    private void internalInit(Context context) {
        Log.d(TAG, "init");
        ValnevioPerformance.getInstance().startTrace("db_init");

        appContext = context.getApplicationContext();

        executorTabs = Executors.newSingleThreadExecutor();
        executorHistory = Executors.newSingleThreadExecutor();
        executorBookmarks = Executors.newSingleThreadExecutor();
        applicationHandler = new Handler(Looper.getMainLooper());

        if (!BrowserSettings.getInstance().isPrivacyModeEnabled()) {
            // The on-disk database is built only outside privacy mode. The registered migrations
            // cover upgrades from version 1 to 2 and from 2 to 3.
            database = Room.databaseBuilder(context,
                    BrowserDatabase.class, "browserDatabase")
                    .addMigrations(Migrations.MIGRATION_1_2)
                    .addMigrations(Migrations.MIGRATION_2_3)
                    .addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(SupportSQLiteDatabase db) {
                            super.onCreate(db);
                            // onCreate fires only when Room creates a new file, so default
                            // bookmarks are seeded once. The insert is queued on the bookmark
                            // executor and is not run inside the callback.
                            initBookmarksFromResources(context);
                        }
                    })
                    .build();
        }

        // Because of the short-circuit, checkDatabaseInstance runs only when privacy mode is off,
        // and database is non-null there. If opening it throws, the in-memory database takes over
        // for this session.
        if (BrowserSettings.getInstance().isPrivacyModeEnabled() ||
                !checkDatabaseInstance()) {
            inMemoryDatabase = Room.inMemoryDatabaseBuilder(context,
                    BrowserDatabase.class)
                    .build();
        }
        ValnevioPerformance.getInstance().stopTrace("db_init");
    }

    /**
     * Forces Room to open the file by asking for a writable connection, which also runs any
     * migration or onCreate. Any exception yields false.
     */
    private boolean checkDatabaseInstance() {
        boolean result = false;
        try {
            database.getOpenHelper().getWritableDatabase();
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Every query goes through here, so a non-null inMemoryDatabase always takes priority over the
     * on-disk one.
     */
    private BrowserDatabase database() {
        if (inMemoryDatabase != null) return inMemoryDatabase;

        return database;
    }

    public void insertTabs(TabEntity...tabEntities) {
        Log.d(TAGT, "insertTabs");
        // The trace is tagged with the number of tabs inserted; for example, three entities give
        // the attribute value "3".
        traceAndInvoke(executorTabs, "db_insert_tabs", "attr_tabs",
                String.valueOf(tabEntities.length), new ICall() {
                    @Override
                    public void invoke() {
                        database().tabDao().insertAll(tabEntities);
                    }
                });
    }

    public void insertOrUpdateTabEntity(final TabEntity tabEntity) {
        Log.d(TAGT, "insertOrUpdateTabEntity");
        traceAndInvoke(executorTabs, "db_insert_or_update_tab", new ICall() {
            @Override
            public void invoke() {
                // Existence is checked by counting rows with this uid. A count of 0 means insert,
                // and any other count means update of the stored row.
                long tabsCount = database().tabDao().getTabsCountWithId(tabEntity.uid);
                if (tabsCount != 0) {
                    database().tabDao().update(tabEntity);
                } else {
                    database().tabDao().insertAll(tabEntity);
                }
            }
        });
    }

    public void removeTabFromDB(long... tabIds) {
        Log.d(TAGT, "removeTabFromDB");
        traceAndInvoke(executorTabs, "db_remove_tab", new ICall() {
            @Override
            public void invoke() {
                database().tabDao().deleteById(tabIds);
            }
        });
    }

    public void getCurrentTabEntity(TabsRetrievedListener listener) {
        Log.d(TAGT, "getCurrentTabEntity");
        final long startTime = SystemClock.uptimeMillis();
        executorTabs.execute(() -> {
            // Restores any snapshot written by saveInMemoryData into the in-memory database before
            // the query, so that data is visible here. With the on-disk database this returns at
            // once.
            loadInMemoryData();
            // The privacy flag is passed so that only tabs of the current mode are considered.
            TabEntity tabEntity = database().tabDao()
                    .getCurrentTab(BrowserSettings.getInstance().isPrivacyModeEnabled());
            // The logged time is measured from the call, so it includes the wait in the tab queue
            // and the restore above.
            applicationHandler.post(() -> {
                Timber.d("getCurrentTabEntity tab: [" +
                        (SystemClock.uptimeMillis() - startTime) + "]");
                if (listener != null) {
                    // A missing current tab is reported as an empty list, never as null.
                    if (tabEntity != null) {
                        listener.onTabsRetrieved(Collections.singletonList(tabEntity));
                    } else {
                        listener.onTabsRetrieved(new ArrayList<>());
                    }
                }
            });
        });
    }

    public void getAllTabs(TabsRetrievedListener listener) {
        Log.d(TAGT, "getAllTabs");
        executorTabs.execute(() -> {
            int totalTabs = database().tabDao()
                    .getTabsCount(BrowserSettings.getInstance().isPrivacyModeEnabled());
            List<TabEntity> tabs = new ArrayList<>();
            if (totalTabs > 0) {
                ValnevioPerformance.getInstance().startTrace("db_get_all_tabs");
                // tabs are read in pages of TAB_LIMIT
                int pagesCount = (int) Math.ceil((double) totalTabs / TAB_LIMIT);
                // For 23 tabs, ceil(23 / 10) gives 3 pages, read at offsets 0, 10 and 20; the last
                // page returns 3 rows.
                for (int i = 0; i < pagesCount; i++) {
                    tabs.addAll(database().tabDao().getTabsRange(TAB_LIMIT, i * TAB_LIMIT,
                            BrowserSettings.getInstance().isPrivacyModeEnabled()));
                }
                ValnevioPerformance.getInstance().stopTrace("db_get_all_tabs");
            }
            // The list is created before the count check, so an empty list is delivered when there
            // are no tabs.
            applicationHandler.post(() -> {
                if (listener != null) {
                    listener.onTabsRetrieved(tabs);
                }
            });
        });
    }

    public void makeTabCurrent(long id) {
        Log.d(TAGT, "makeTabCurrent: " + id);
        executorTabs.execute(() -> {
            // Both updates run back to back on the tab executor, so no other tab operation can
            // fall between clearing the other tabs and marking id as current.
            database().tabDao().makeNonCurrentAllExceptForId(id,
                    BrowserSettings.getInstance().isPrivacyModeEnabled());
            database().tabDao().selectTabAsCurrent(id,
                    BrowserSettings.getInstance().isPrivacyModeEnabled());
        });
    }

    public void addOrUpdateHistoryItem(final String url, final String title) {
        Log.d(TAGH, "addOrUpdateHistoryItem " + url);
        traceAndInvoke(executorHistory, "db_add_or_update_history", new ICall() {
            @Override
            public void invoke() {
                // Looks up an entry for the same url, bounded by Utils.getLastHourTime(). A match
                // is refreshed, so no duplicate row is added.
                HistoryEntity historyItem = database().historyDao()
                        .getHistoryItem(url, Utils.getLastHourTime());
                if (historyItem == null) {
                    historyItem = new HistoryEntity();
                    historyItem.favIcon = Utils.getFavIconForUrl(url);
                    historyItem.title = title;
                    historyItem.url = url;
                    historyItem.visitedDate = Calendar.getInstance().getTimeInMillis();
                    database().historyDao().insertAll(historyItem);
                } else {
                    historyItem.visitedDate = Calendar.getInstance().getTimeInMillis();
                    // A null title keeps the stored one, so a visit without a title does not erase
                    // it.
                    if (title != null) {
                        historyItem.title = title;
                    }
                    database().historyDao().update(historyItem);
                }
            }
        });
    }

    public void retrieveHistoryRange(long range, long page, HistoryRetrievedListener listener) {
        Log.d(TAGH, "retrieveHistoryRange");
        traceAndInvoke(executorHistory, "db_load_history_range", "attr_history_tabs",
                String.valueOf(range), new ICall() {
                    @Override
                    public void invoke() {
                        // Without a listener nothing is queried, but the trace still starts and
                        // stops.
                        if (listener != null) {
                            List<HistoryEntity> items = database().historyDao()
                                    .getHistoryRange(range, page);
                            // The total is read separately from the page so the listener can tell
                            // how many entries exist beyond this range.
                            int totalCount = database().historyDao().getHistoryCount();
                            applicationHandler.post(() ->
                                    listener.onHistoryRetrieved(items, totalCount));
                        }
                    }
                });
    }

    public void deleteHistoryItems(HistoryEntity... historyEntities) {
        Log.d(TAGH, "deleteHistoryItems");
        traceAndInvoke(executorHistory, "db_delete_history_items", "attr_history_tabs",
                String.valueOf(historyEntities.length), new ICall() {
                    @Override
                    public void invoke() {
                        database().historyDao().delete(historyEntities);
                    }
                });
    }

    public void deleteAllHistory() {
        Log.d(TAGH, "deleteAllHistory");
        traceAndInvoke(executorHistory, "db_delete_all_history_items", new ICall() {
            @Override
            public void invoke() {
                database().historyDao().deleteAll();
            }
        });
    }

    public void insertBookmark(BookmarkEntity bookmarkEntity) {
        // Convenience form with no callback.
        insertBookmark(bookmarkEntity, null);
    }

    @Override
    public void insertBookmark(BookmarkEntity bookmarkEntity, BookmarkAddedListener listener) {
        Log.d(TAGB, "insertBookmark: " + bookmarkEntity.title);
        traceAndInvoke(executorBookmarks, "db_insert_bookmark", new ICall() {
            @Override
            public void invoke() {
                // The row id returned by insert is used to read the stored entity back, so the
                // listener gets the entity as saved.
                long insertId = database().bookmarkDao().insert(bookmarkEntity);
                Log.d(TAGB, "inserted bookmark at: " + insertId);
                BookmarkEntity entity = database().bookmarkDao().findBookmarkById(insertId);
                // The id and the re-read entity go to the listener on the main thread. Without a
                // listener, the lookup still runs.
                if (listener != null) applicationHandler.post(() -> listener.onBookmarkAdded(insertId, entity));
            }
        });
    }

    @Override
    public void updateBookmark(long id, String title, long parent, String url) {
        Log.d(TAGB, "updateBookmark: " + url);
        traceAndInvoke(executorBookmarks, "db_update_bookmark", new ICall() {
            @Override
            public void invoke() {
                BookmarkEntity bookmarkEntity = database().bookmarkDao().findBookmarkById(id);
                // An unknown id leaves the database unchanged, and nothing is reported.
                if (bookmarkEntity != null) {
                    bookmarkEntity.title = title;
                    bookmarkEntity.parent = parent;
                    bookmarkEntity.url = url;
                    database().bookmarkDao().updateBookmark(bookmarkEntity);
                }
            }
        });
    }

    public void retrieveFolders(long folderId, BookmarkRetrievedListener listener) {
        Log.d(TAGB, "retrieveFolders: " + folderId);
        // A null listener skips the query entirely, because the result would have no receiver.
        if (listener != null) {
            traceAndInvoke(executorBookmarks, "db_get_folders", new ICall() {
                @Override
                public void invoke() {
                    List<BookmarkEntity> entities = database().bookmarkDao().retrieveFolders(folderId);
                    Log.d(TAGB, "folders returned: " + entities.size());
                    applicationHandler.post(() -> listener.onBookmarksRetrieved(entities));
                }
            });
        }
    }

    public void retrieveFolders(BookmarkRetrievedListener listener) {
        // Uses folder id 0 when none is given.
        retrieveFolders(0, listener);
    }

    public void retrieveBookmarksAndFolders(long parent, BookmarkRetrievedListener listener) {
        Log.d(TAGB, "retrieveBookmarksAndFolders: " + parent);
        if (listener != null) {
            traceAndInvoke(executorBookmarks, "db_get_folders_bookmarks", new ICall() {
                @Override
                public void invoke() {
                    List<BookmarkEntity> entities =
                            database().bookmarkDao().retrieveBookmarksAndFolders(parent);
                    Log.d(TAGB, "retrieveBookmarksAndFolders returned: " + entities.size());
                    applicationHandler.post(() -> listener.onBookmarksRetrieved(entities));
                }
            });
        }
    }

    public void retrieveBookmarksAndFolders(BookmarkRetrievedListener listener) {
        // Uses parent id 0 when none is given.
        retrieveBookmarksAndFolders(0, listener);
    }

    public void deleteBookmark(String title, String url) {
        Log.d(TAGB, "deleteBookmark: " + title + " [" + url + "]");
        // Deletes by url and title match, on the bookmark executor but without a trace.
        executorBookmarks.execute(() -> database().bookmarkDao().deleteBookmark(url, title));
    }

    public void deleteBookmark(long bookmarkId) {
        Log.d(TAGB, "deleteBookmark: " + bookmarkId);
        executorBookmarks.execute(() -> database().bookmarkDao().deleteBookmark(bookmarkId));
    }

    public void retrieveBookmarksInFolder(long folderId, BookmarkRetrievedListener listener) {
        Log.d(TAGB, "retrieveBookmarksInFolder: " + folderId);
        // As with the other retrievals, a null listener skips the query.
        if (listener != null) {
            traceAndInvoke(executorBookmarks, "db_get_bookmark_in_folder", new ICall() {
                @Override
                public void invoke() {
                    List<BookmarkEntity> entities = database().bookmarkDao()
                            .retrieveBookmarksInFolder(folderId);
                    applicationHandler.post(() -> listener.onBookmarksRetrieved(entities));
                }
            });
        }
    }

    /**
     * Batch insert used for seeding. Unlike the single form, it reports no ids and takes no
     * listener.
     */
    public void insertBookmark(BookmarkEntity...bookmarkEntities) {
        Log.d(TAGB, "insertBookmark");
        traceAndInvoke(executorBookmarks, "db_insert_bookmarks", "attr_bookmarks",
                String.valueOf(bookmarkEntities.length), new ICall() {
                    @Override
                    public void invoke() {
                        database().bookmarkDao().insert(bookmarkEntities);
                    }
                });
    }

    private void initBookmarksFromResources(Context context) {
        Log.d(TAGB, "initBookmarksFromResources");
        // the resource array holds title/url pairs
        String[] hardcodedBookmarks = context.getResources().getStringArray(R.array.bookmarks);
        List<BookmarkEntity> bookmarkEntities = new ArrayList<>();
        // Steps two entries at a time, so the array needs an even length; for example, six strings
        // give three bookmarks.
        for (int i = 0; i < hardcodedBookmarks.length; i = i + 2) {
            BookmarkEntity entity = new BookmarkEntity();
            entity.title = hardcodedBookmarks[i];
            entity.url = hardcodedBookmarks[i + 1];
            entity.favIcon = Utils.getFavIconForUrl(entity.url);
            bookmarkEntities.add(entity);
        }

        // An empty resource array inserts nothing.
        if (bookmarkEntities.size() > 0) {
            insertBookmark(bookmarkEntities.toArray(new BookmarkEntity[bookmarkEntities.size()]));
        }
    }

    /**
     * Shorthand for a trace with no attribute.
     */
    private void traceAndInvoke(Executor executor, String traceName, ICall call) {
        traceAndInvoke(executor, traceName, null, null, call);
    }

    private void traceAndInvoke(Executor executor, String traceName, String attribute,
                                String value, ICall call) {
        // The trace covers only the work on the executor thread, not the time the task waited in
        // the queue.
        executor.execute(() -> {
            ValnevioPerformance.getInstance().startTrace(traceName);
            // The attribute is added only when both its name and its value are given.
            if (attribute != null && value != null) {
                ValnevioPerformance.getInstance().putAttribute(traceName, attribute, value);
            }
            call.invoke();
            ValnevioPerformance.getInstance().stopTrace(traceName);
        });
    }

    @Override
    public void saveInMemoryData() {
        // With the on-disk database the data already persists, so nothing is written.
        if (inMemoryDatabase == null) return;

        // Each table is dumped on its own executor, so the snapshot includes the writes of that
        // kind queued before this call.
        executorTabs.execute(()-> {
            // Only tabs for the current privacy mode are included.
            writeToFile(appContext, returnAsString(new TabCache(
                    database().tabDao().getAll(BrowserSettings.getInstance().isPrivacyModeEnabled()))), "browserDatabaseTabs");
        });
        executorBookmarks.execute(()-> {
            writeToFile(appContext, returnAsString(new BookmarkCache(database().bookmarkDao().getAll())),
                    "browserDatabaseBookmarks");
        });
        executorHistory.execute(()-> {
            writeToFile(appContext, returnAsString(new HistoryCache(database().historyDao().getAll())),
                    "browserDatabaseHistory");
        });
    }

    // Restores data written by saveInMemoryData; each file is deleted once read.
    private void loadInMemoryData() {
        if (inMemoryDatabase == null) return;

        // A missing or unparsable file makes loadFile return null, so cache.getAll() throws. The
        // catch drops that table and lets the others still load.
        try {
            TabCache cache = loadFile(appContext, "browserDatabaseTabs", TabCache.class);
            database().tabDao().insertAll(cache.getAll());
        } catch (Exception e) {

        }

        try {
            BookmarkCache cache = loadFile(appContext, "browserDatabaseBookmarks", BookmarkCache.class);
            database().bookmarkDao().insertAll(cache.getAll());
        } catch (Exception e) {

        }

        try {
            HistoryCache cache = loadFile(appContext, "browserDatabaseHistory", HistoryCache.class);
            database().historyDao().insertAll(cache.getAll());
        } catch (Exception e) {

        }
    }
}
