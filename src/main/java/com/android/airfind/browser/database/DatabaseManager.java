/*
 * Gives the browser one shared entry point to its Room database for tabs, history and bookmarks,
 * and hands out the same lazily created instance through four interface views. init must run
 * first. It builds the file database unless privacy mode is on, seeds default bookmarks when Room
 * first creates that file, and switches to an in-memory database in privacy mode or when the file
 * cannot be opened. Each public operation is queued on one of three single-thread executors, one
 * per data kind, so work of one kind runs in submission order, and results reach listeners on the
 * main thread through a Handler. In in-memory mode, saveInMemoryData writes each table as JSON to
 * private files, and the current-tab lookup reads them back and deletes them.
 */
package com.android.airfind.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.valnevio.analytics.performance.ValnevioPerformance;
import com.android.airfind.browser.BrowserSettings;
import com.android.valnevio.browsersdk.R;
import com.android.airfind.browser.database.bookmark.BookmarkAddedListener;
import com.android.airfind.browser.database.bookmark.BookmarkCache;
import com.android.airfind.browser.database.bookmark.BookmarkEntity;
import com.android.airfind.browser.database.bookmark.BookmarkRetrievedListener;
import com.android.airfind.browser.database.history.HistoryCache;
import com.android.airfind.browser.database.history.HistoryEntity;
import com.android.airfind.browser.database.tab.TabCache;
import com.android.airfind.browser.database.tab.TabEntity;
import com.android.airfind.browser.database.tab.TabsRetrievedListener;
import com.android.airfind.browser.history.HistoryRetrievedListener;
import com.android.airfind.browser.util.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseManager implements BookmarkActions, HistoryActions, TabsActions, GlobalDatabase {

    private static final String TAG = "DatabaseManager";
    private static final String TAGT = "Database.Tabs";
    private static final String TAGB = "Database.Bookmarks";
    private static final String TAGH = "Database.History";

    /**
     * Page size for getAllTabs: each page query returns at most this many tabs.
     */
    private static final int TAB_LIMIT = 10;

    private Context appContext;

    /**
     * One single-thread executor per data kind, so operations of the same kind never overlap,
     * while tab, history and bookmark work can run at the same time against the same database.
     */
    private ExecutorService executorTabs;
    private ExecutorService executorHistory;
    private ExecutorService executorBookmarks;

    /**
     * Bound to the main looper; every listener callback is posted through it so listeners run on
     * the UI thread, not on an executor thread.
     */
    private Handler applicationHandler;

    /**
     * Stays null in privacy mode, because the builder below is skipped.
     */
    private BrowserDatabase database;
    /**
     * When non-null, database() returns this instead of the file database, so every operation goes
     * to memory.
     */
    private BrowserDatabase inMemoryDatabase;

    /**
     * volatile so that a thread skipping the lock in getInstance never sees a partly built
     * instance.
     */
    private static volatile DatabaseManager instance;

    /**
     * Set by Room's onCreate callback and cleared by the first isFirstlyCreated call that reads it
     * as true.
     */
    private boolean firstlyCreated = false;

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two racing threads from each creating one.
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
     * All four accessors return the same object, only typed as a different interface.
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
     * Must run before any other operation, since the executors, handler and databases are only
     * created here; calling it again replaces all of them.
     */
    public static void init(Context context) {
        getInstance().internalInit(context);
    }

    private void internalInit(Context context) {
        Log.d(TAG, "init");

        // This trace is stopped only inside the onCreate callback below, so it completes only when
        // Room creates a new database file.
        ValnevioPerformance.getInstance().startTrace("db_init");

        // The application context is kept because the file helpers use it long after the caller's
        // context may be gone.
        appContext = context.getApplicationContext();
        executorTabs = Executors.newSingleThreadExecutor();
        executorHistory = Executors.newSingleThreadExecutor();
        executorBookmarks = Executors.newSingleThreadExecutor();
        applicationHandler = new Handler(Looper.getMainLooper());
        if (!BrowserSettings.getInstance().isPrivacyModeEnabled()) {
            // Room opens the file only on first access, so this only configures it;
            // checkDatabaseInstance below forces the actual open, including the 1-to-2 migration.
            database = Room.databaseBuilder(context, BrowserDatabase.class,
                    "browserDatabase")
                    .addMigrations(Migrations.MIGRATION_1_2)
                    .addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            super.onCreate(db);
                            // onCreate runs only when the database file is newly created, not on
                            // later opens or migrations, so the flag and the bookmark seeding
                            // happen once per new file.
                            firstlyCreated = true;
                            // The seeding is queued on the bookmarks executor and goes through
                            // database(), so it writes to whichever database is active when it
                            // runs.
                            initBookmarksFromResources(context);
                            ValnevioPerformance.getInstance().stopTrace("db_init");
                        }
                    }).build();
        }

        // Fall back to an in-memory database in privacy mode or when the file database can't be opened
        if (BrowserSettings.getInstance().isPrivacyModeEnabled() || !checkDatabaseInstance()) {
            inMemoryDatabase = Room.inMemoryDatabaseBuilder(context, BrowserDatabase.class).build();
        }
    }

    /**
     * Forces Room to open the file database for writing; any exception means the file is unusable
     * and returns false so init uses memory instead. It is only reached with privacy mode off,
     * because of the short-circuit at the call site, so database is non-null here.
     */
    private boolean checkDatabaseInstance() {
        try {
            database.getOpenHelper().getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            return false;
        } catch (SQLiteException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isFirstlyCreated() {
        boolean ret = this.firstlyCreated;
        if (ret) {
            this.firstlyCreated = false;
        }
        return ret;
    }

    private BrowserDatabase database() {
        return inMemoryDatabase == null ? database : inMemoryDatabase;
    }

    @Override
    public void insertTabs(TabEntity... tabs) {
        Log.d(TAGT, "insertTabs");

        // The tab count is attached to the trace as an attribute.
        traceAndInvoke(executorTabs, "db_insert_tabs", "attr_tabs", String.valueOf(tabs.length), () -> {
            database().tabDao().insertAll(tabs);
        });
    }

    @Override
    public void insertOrUpdateTabEntity(TabEntity tab) {
        Log.d(TAGT, "insertOrUpdateTabEntity");

        traceAndInvoke(executorTabs, "db_insert_or_update_tab", () -> {
            // An upsert keyed on uid: a count of 0 means insert, otherwise update. The check and
            // the write run in one executor task, so no other tab operation queued by this class
            // can run between them.
            long count = database().tabDao().getTabsCountWithId(tab.uid);
            if (count != 0) {
                database().tabDao().update(tab);
            } else {
                database().tabDao().insertAll(tab);
            }
        });
    }

    @Override
    public void removeTabFromDB(long... id) {
        Log.d(TAGT, "removeTabFromDB");

        traceAndInvoke(executorTabs, "db_remove_tab", () -> {
            database().tabDao().deleteById(id);
        });
    }

    @Override
    public void getCurrentTabEntity(TabsRetrievedListener listener) {
        Log.d(TAGT, "getCurrentTabEntity");

        // Taken on the calling thread, so the logged time includes the wait in the tabs queue.
        final long startTime = SystemClock.uptimeMillis();

        executorTabs.execute(() -> {
            // Runs before the query, on the same executor, so in in-memory mode the saved tabs,
            // bookmarks and history are restored before the current tab is read.
            loadInMemoryData();
            TabEntity tabEntity = database().tabDao().getCurrentTab(BrowserSettings.getInstance().isPrivacyModeEnabled());

            applicationHandler.post(() -> {
                Log.e("BrowserApp", "getCurrentTabEntity tab: [" + (SystemClock.uptimeMillis() - startTime) + "]");
                // A null listener gets nothing; a missing current tab arrives as an empty list,
                // never null.
                if (listener != null) {
                    if (tabEntity != null) {
                        listener.onTabsRetrieved(Collections.singletonList(tabEntity));
                    } else {
                        listener.onTabsRetrieved(new ArrayList<>());
                    }
                }
            });
        });
    }

    @Override
    public void getAllTabs(TabsRetrievedListener listener) {
        Log.d(TAGT, "getAllTabs");

        executorTabs.execute(() -> {
            // The count filtered by privacy mode decides how many page queries follow.
            int totalTabs = database().tabDao().getTabsCount(BrowserSettings.getInstance().isPrivacyModeEnabled());

            List<TabEntity> tabEntities = new ArrayList<>();

            if (totalTabs > 0) {
                ValnevioPerformance.getInstance().startTrace("db_get_all_tabs");

                // Load tabs in pages of TAB_LIMIT
                int callsNumber = (int) (Math.ceil(totalTabs / (double) TAB_LIMIT));

                // For example, 23 tabs give ceil(2.3) = 3 pages at offsets 0, 10 and 20, and the
                // last page returns 3 rows.
                for (int i = 0; i < callsNumber; i++) {
                    tabEntities.addAll(database().tabDao().getTabsRange(TAB_LIMIT, i * TAB_LIMIT, BrowserSettings.getInstance().isPrivacyModeEnabled()));
                }

                ValnevioPerformance.getInstance().stopTrace("db_get_all_tabs");
            }

            // Posted even when totalTabs is 0, so the listener then receives an empty list.
            applicationHandler.post(() -> {
                if (listener != null) {
                    listener.onTabsRetrieved(tabEntities);
                }
            });
        });
    }

    @Override
    public void makeTabCurrent(long tabUid) {
        Log.d(TAGT, "makeTabCurrent: " + tabUid);

        executorTabs.execute(() -> {
            // Clears every other tab first and then marks this one. Both steps share one executor
            // task, so tab reads queued here never see the step in between.
            database().tabDao().makeNonCurrentAllExceptForId(tabUid, BrowserSettings.getInstance().isPrivacyModeEnabled());
            database().tabDao().selectTabAsCurrent(tabUid, BrowserSettings.getInstance().isPrivacyModeEnabled());
        });
    }

    @Override
    public void addOrUpdateHistoryItem(String url, String title) {
        Log.d(TAGH, "addOrUpdateHistoryItem " + url);

        traceAndInvoke(executorHistory, "db_add_or_update_history", () -> {
            // The lookup is bounded by Utils.getLastHourTime(); a match updates that row's visit
            // date instead of inserting a duplicate entry for the URL.
            HistoryEntity entity = database().historyDao().getHistoryItem(url, Utils.getLastHourTime());
            if (entity != null) {
                entity.visitedDate = Calendar.getInstance().getTimeInMillis();
                // A null title keeps the title already stored.
                if (title != null) {
                    entity.title = title;
                }

                database().historyDao().update(entity);
            } else {
                entity = new HistoryEntity();
                // A new entry gets a favicon derived from its URL; updates keep the existing
                // favicon.
                entity.favIcon = Utils.getFavIconForUrl(url);
                entity.title = title;
                entity.url = url;
                entity.visitedDate = Calendar.getInstance().getTimeInMillis();

                database().historyDao().insertAll(entity);
            }
        });
    }

    @Override
    public void retrieveHistoryRange(long newerThan, long olderThan, HistoryRetrievedListener listener) {
        Log.d(TAGH, "retrieveHistoryRange");

        // The newerThan bound is recorded as the trace attribute.
        traceAndInvoke(executorHistory, "db_load_history_range", "attr_history_tabs", String.valueOf(newerThan), () -> {
            // With a null listener the task is still queued and traced, but no query runs.
            if (listener != null) {
                List<HistoryEntity> entities = database().historyDao().getHistoryRange(newerThan, olderThan);
                // The total is the whole history count, not the size of the range, so a listener
                // can tell how much remains beyond this page.
                int totalCount = database().historyDao().getHistoryCount();

                applicationHandler.post(() -> {
                    listener.onHistoryRetrieved(entities, totalCount);
                });
            }
        });
    }

    @Override
    public void deleteHistoryItems(HistoryEntity... entities) {
        Log.d(TAGH, "deleteHistoryItems");

        // The number of entities deleted is recorded on the trace.
        traceAndInvoke(executorHistory, "db_delete_history_items", "attr_history_tabs", String.valueOf(entities.length), () -> {
            database().historyDao().delete(entities);
        });
    }

    @Override
    public void deleteAllHistory() {
        Log.d(TAGH, "deleteAllHistory");

        traceAndInvoke(executorHistory, "db_delete_all_history_items", () -> {
            database().historyDao().deleteAll();
        });
    }

    @Override
    public void insertBookmark(BookmarkEntity bookmark) {
        // Same as the two-argument form with no listener; the insert still runs.
        insertBookmark(bookmark, null);
    }

    @Override
    public void insertBookmark(BookmarkEntity bookmark, BookmarkAddedListener listener) {
        Log.d(TAGB, "insertBookmark: " + bookmark.title);

        traceAndInvoke(executorBookmarks, "db_insert_bookmark", () -> {
            // The returned row id is used to read the bookmark back, so the listener gets the
            // entity as stored rather than the object passed in.
            long id = database().bookmarkDao().insert(bookmark);

            Log.d(TAGB, "inserted bookmark at: " + id);
            final BookmarkEntity entity = database().bookmarkDao().findBookmarkById(id);
            if (listener != null) {
                applicationHandler.post(() -> listener.onBookmarkAdded(id, entity));
            }
        });
    }

    @Override
    public void updateBookmark(long id, String newTitle, long newParent, String newUrl) {
        Log.d(TAGB, "updateBookmark: " + newUrl);

        traceAndInvoke(executorBookmarks, "db_update_bookmark", () -> {
            BookmarkEntity bookmark = database().bookmarkDao().findBookmarkById(id);
            // An unknown id is ignored. Otherwise all three fields are overwritten, including with
            // null values.
            if (bookmark != null) {
                bookmark.title = newTitle;
                bookmark.parent = newParent;
                bookmark.url = newUrl;

                database().bookmarkDao().updateBookmark(bookmark);
            }
        });
    }

    @Override
    public void retrieveFolders(long parent, BookmarkRetrievedListener listener) {
        Log.d(TAGB, "retrieveFolders: " + parent);

        // Unlike the history query, a null listener means no task is queued at all.
        if (listener != null) {
            traceAndInvoke(executorBookmarks, "db_get_folders", () -> {
                List<BookmarkEntity> bookmarkEntities = database().bookmarkDao().retrieveFolders(parent);
                Log.d(TAGB, "folders returned: " + bookmarkEntities.size());
                applicationHandler.post(() -> {
                    listener.onBookmarksRetrieved(bookmarkEntities);
                });
            });
        }
    }

    @Override
    public void retrieveFolders(BookmarkRetrievedListener listener) {
        // Uses parent id 0.
        retrieveFolders(0, listener);
    }

    @Override
    public void retrieveBookmarksAndFolders(long parent, BookmarkRetrievedListener listener) {
        Log.d(TAGB, "retrieveBookmarksAndFolders: " + parent);

        if (listener != null) {
            traceAndInvoke(executorBookmarks, "db_get_folders_bookmarks", () -> {
                List<BookmarkEntity> bookmarkEntities = database().bookmarkDao().retrieveBookmarksAndFolders(parent);
                Log.d(TAGB, "retrieveBookmarksAndFolders returned: " + bookmarkEntities.size());
                applicationHandler.post(() -> {
                    listener.onBookmarksRetrieved(bookmarkEntities);
                });
            });
        }
    }

    @Override
    public void retrieveBookmarksAndFolders(BookmarkRetrievedListener listener) {
        // Uses parent id 0.
        retrieveBookmarksAndFolders(0, listener);
    }

    @Override
    public void deleteBookmark(String title, String url) {
        Log.d(TAGB, "deleteBookmark: " + title + " [" + url + "]");

        // Queued without tracing, unlike most other bookmark operations.
        executorBookmarks.execute(() -> {
            database().bookmarkDao().deleteBookmark(title, url);
        });
    }

    @Override
    public void deleteBookmark(long id) {
        Log.d(TAGB, "deleteBookmark: " + id);

        // Queued without tracing, like the title-and-url variant.
        executorBookmarks.execute(() -> {
            database().bookmarkDao().deleteBookmark(id);
        });
    }

    @Override
    public void retrieveBookmarksInFolder(long folder, BookmarkRetrievedListener listener) {
        Log.d(TAGB, "retrieveBookmarksInFolder: " + folder);

        if (listener != null) {
            traceAndInvoke(executorBookmarks, "db_get_bookmark_in_folder", () -> {
                List<BookmarkEntity> entities = database().bookmarkDao().retrieveBookmarksInFolder(folder);

                applicationHandler.post(() -> {
                    listener.onBookmarksRetrieved(entities);
                });
            });
        }
    }

    @Override
    public void insertBookmark(BookmarkEntity... bookmarks) {
        Log.d(TAGB, "insertBookmark");

        // The bookmark count is recorded on the trace; the default-bookmark seeding also arrives
        // here.
        traceAndInvoke(executorBookmarks, "db_insert_bookmarks", "attr_bookmarks", String.valueOf(bookmarks.length), () -> {
            database().bookmarkDao().insert(bookmarks);
        });
    }

    /**
     * Called only from Room's onCreate callback, to fill a newly created database with default
     * bookmarks.
     */
    private void initBookmarksFromResources(Context context) {
        Log.d(TAGB, "initBookmarksFromResources");

        // The resource array holds title/url pairs
        String[] bookmarksFromResources = context.getResources().getStringArray(R.array.bookmarks);
        List<BookmarkEntity> defaultBookmarks = new ArrayList<>();
        // Steps by two and reads index i + 1, so the array must have even length; for example, 6
        // entries give 3 bookmarks from pairs (0,1), (2,3) and (4,5).
        for (int i = 0; i < bookmarksFromResources.length; i += 2) {
            BookmarkEntity bookmark = new BookmarkEntity();
            bookmark.title = bookmarksFromResources[i];
            bookmark.url = bookmarksFromResources[i + 1];
            bookmark.favIcon = Utils.getFavIconForUrl(bookmark.url);

            defaultBookmarks.add(bookmark);
        }

        // An empty resource array inserts nothing and queues no task.
        if (defaultBookmarks.size() > 0) {
            insertBookmark(defaultBookmarks.toArray(new BookmarkEntity[defaultBookmarks.size()]));
        }
    }

    /**
     * A no-argument task type, so traceAndInvoke can wrap any lambda.
     */
    private interface ICall {
        void invoke();
    }

    private void traceAndInvoke(Executor executor, String traceName, ICall call) {
        traceAndInvoke(executor, traceName, null, null, call);
    }

    /**
     * The trace starts and stops on the executor thread, so it measures run time only, not queue
     * wait. The attribute is added only when both attr and value are non-null.
     */
    private void traceAndInvoke(Executor executor, String traceName, String attr, String value, ICall call) {
        executor.execute(() -> {
            ValnevioPerformance.getInstance().startTrace(traceName);

            if (attr != null && value != null) {
                ValnevioPerformance.getInstance().putAttribute(traceName, attr, value);
            }

            call.invoke();

            ValnevioPerformance.getInstance().stopTrace(traceName);
        });
    }

    @Override
    public void saveInMemoryData() {
        if (inMemoryDatabase == null) {
            return;
        }

        executorTabs.execute(() -> {
            // Only tabs matching the current privacy-mode flag are saved.
            writeToFile(appContext, returnAsString(new TabCache(database().tabDao().getAll(BrowserSettings.getInstance().isPrivacyModeEnabled()))), "browserDatabaseTabs");
        });

        executorBookmarks.execute(() -> {
            writeToFile(appContext, returnAsString(new BookmarkCache(database().bookmarkDao().getAll())), "browserDatabaseBookmarks");
        });

        executorHistory.execute(() -> {
            writeToFile(appContext, returnAsString(new HistoryCache(database().historyDao().getAll())), "browserDatabaseHistory");
        });
    }

    // Restores the data written by saveInMemoryData into the in-memory database
    private void loadInMemoryData() {
        // Each table is restored on its own: a missing or unreadable file makes loadFile return
        // null, the getAll call then throws, and the catch skips only that table.
        if (inMemoryDatabase == null) {
            return;
        }

        try {
            // All three restores run on the caller's thread, which in this class is the tabs
            // executor, even for bookmarks and history.
            database().tabDao().insertAll(loadFile(appContext, "browserDatabaseTabs", TabCache.class).getAll());
        } catch (Exception e) {
        }

        try {
            database().bookmarkDao().insertAll(loadFile(appContext, "browserDatabaseBookmarks", BookmarkCache.class).getAll());
        } catch (Exception e) {
        }

        try {
            database().historyDao().insertAll(loadFile(appContext, "browserDatabaseHistory", HistoryCache.class).getAll());
        } catch (Exception e) {
        }
    }

    /**
     * Serialises with Jackson and returns null on failure.
     */
    private static String returnAsString(Object object) {
        try {
            return new ObjectMapper().writeValueAsString(object);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns null when the file is missing or its JSON doesn't map to clazz.
     */
    private static <T> T loadFile(Context context, String filename, Class<T> clazz) {
        try {
            String json = getFileContents(context, filename);
            return new ObjectMapper().readValue(json, clazz);
        } catch (Exception e) {
        }
        return null;
    }

    // Reads the whole file and deletes it afterwards
    private static String getFileContents(Context context, String filename) throws IOException {
        // Reads from the app's private file storage; a missing file throws here, which loadFile
        // turns into null.
        InputStream ins = context.openFileInput(filename);
        BufferedReader r = new BufferedReader(new InputStreamReader(ins));
        StringBuilder total = new StringBuilder();
        String line;
        boolean isEOF = false;
        while (!isEOF) {
            line = r.readLine();
            isEOF = (line == null);

            if (line != null) {
                // Line breaks are dropped while joining; JSON treats them as whitespace, so the
                // text still parses the same.
                total.append(line);
            }
        }
        ins.close();
        r.close();
        // Deleting the file after reading means each save is restored at most once; later loads
        // find no file.
        context.deleteFile(filename);
        return total.toString();
    }

    private static void writeToFile(Context context, String data, String filename) {
        try {
            // MODE_PRIVATE replaces any existing file of that name, so each save overwrites the
            // previous snapshot.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
}
