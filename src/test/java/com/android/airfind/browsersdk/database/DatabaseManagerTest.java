/*
 * Exercises DatabaseManager's bookmark, history and tab stores against a real SQLite file under
 * Robolectric. start builds BrowserSdk with a list of bookmarks to remove and only then
 * initialises DatabaseManager, so that list is already in place when the database opens. Reads
 * answer through listeners, so await turns each callback into a return value by idling the main
 * looper and sleeping until the listener fires. One test covers seeding, insert, delete, history
 * updates and the current tab. The other hand-builds a version 2 database and checks which
 * bookmarks survive the migration.
 */
package com.android.airfind.browsersdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.BrowserSdk;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkEntity;
import com.android.valnevio.browsersdk.database.history.HistoryEntity;
import com.android.valnevio.browsersdk.database.tab.TabEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * BrowserSdk is built before init so that the list of bookmarks to remove exists when
     * DatabaseManager opens and migrates the database.
     */
    private void start(List<Pair<String, String>> bookmarksToRemove) {
        new BrowserSdk(context, false, true, bookmarksToRemove);
        DatabaseManager.init(context);
    }

    /** Runs the query, then lets the executors and the main looper run until its listener answers. */
    private static <T> T await(Consumer<Consumer<T>> query) {
        // A null result means no answer yet, so a listener that answers with null cannot be told
        // apart from silence and fails the assertion.
        AtomicReference<T> result = new AtomicReference<>();
        query.accept(result::set);
        // Up to 200 rounds of idling plus 10 ms of sleep give the background work about two
        // seconds. The loop stops as soon as the listener has set a value.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep lets executor threads make progress; idling alone only runs work
                // already posted to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed, which could otherwise
                // end the wait early with no answer.
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer from the database", result.get() != null);
        return result.get();
    }

    private static List<BookmarkEntity> bookmarks(BookmarkActions bookmarks) {
        // l::accept adapts the generic Consumer to the listener type that
        // retrieveBookmarksAndFolders takes.
        return await(l -> bookmarks.retrieveBookmarksAndFolders(l::accept));
    }

    private static List<String> titles(List<BookmarkEntity> bookmarks) {
        List<String> titles = new ArrayList<>();
        for (BookmarkEntity bookmark : bookmarks) {
            titles.add(bookmark.title);
        }
        return titles;
    }

    @Test
    public void bookmarksHistoryAndTabsAreStoredAndReadBack() {
        start(Collections.emptyList());
        BookmarkActions bookmarks = DatabaseManager.getBookmarksInstance();
        // the first start seeds the bookmarks of R.array.bookmarks
        assertEquals(3, bookmarks(bookmarks).size());

        BookmarkEntity bookmark = new BookmarkEntity();
        bookmark.title = "Example";
        bookmark.url = "https://example.com/";
        bookmarks.insertBookmark(bookmark);
        bookmarks.deleteBookmark("Wikipedia", "https://www.wikipedia.org/");
        List<String> titles = titles(bookmarks(bookmarks));
        // One bookmark inserted and one deleted leave the seeded 3 unchanged, which holds only if
        // the Wikipedia bookmark was among the seeded ones.
        assertEquals(3, titles.size());
        assertTrue(titles.contains("Example"));

        HistoryActions history = DatabaseManager.getHistoryInstance();
        history.addOrUpdateHistoryItem("https://a.example/", "A");
        history.addOrUpdateHistoryItem("https://b.example/", "B");
        // A second visit to the same URL updates its entry instead of adding one, so three visits
        // leave a total of two.
        history.addOrUpdateHistoryItem("https://a.example/", "A again");
        int[] total = new int[1];
        // The total arrives beside the items, so it is stored in a one-element array that the
        // lambda can write to, and only the items pass through await.
        List<HistoryEntity> page = await(listener -> history.retrieveHistoryRange(1, 0, (items, count) -> {
            total[0] = count;
            listener.accept(items);
        }));
        assertEquals(2, total[0]);
        // The first item returned carries the updated title, so the revisit both renamed A and
        // placed it ahead of B.
        assertEquals("A again", page.get(0).title);

        TabsActions tabs = DatabaseManager.getTabsInstance();
        for (long id = 1; id <= 2; id++) {
            TabEntity tab = new TabEntity();
            tab.uid = id;
            tab.url = "https://tab" + id + ".example/";
            tabs.insertOrUpdateTabEntity(tab);
        }
        // Only tab 2 is made current, so the current-tab query must answer with tab 2's URL.
        tabs.makeTabCurrent(2);
        // The explicit type argument tells await what the listener yields, since the method
        // reference alone gives the compiler too little to infer it.
        assertEquals(2, DatabaseManagerTest.<List<TabEntity>>await(l -> tabs.getAllTabs(l::accept)).size());
        assertEquals("https://tab2.example/", DatabaseManagerTest.<List<TabEntity>>await(l -> tabs.getCurrentTabEntity(l::accept)).get(0).url);
    }

    @Test
    public void migrationFromVersionTwoDeletesTheBookmarksTheSdkLists() {
        // The database is created by hand under the name the manager opens, with the version 2
        // tables, so that start must migrate it rather than create it.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("browserDatabase"), null);
        db.execSQL("CREATE TABLE BookmarkEntity (uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, dateCreate INTEGER NOT NULL,"
                + " dateModified INTEGER NOT NULL, favIcon TEXT, isDeleted INTEGER NOT NULL, title TEXT, isFolder INTEGER NOT NULL,"
                + " parent INTEGER NOT NULL, position INTEGER NOT NULL, thumbnail TEXT, touchIcon TEXT, url TEXT,"
                + " version INTEGER NOT NULL, visits INTEGER NOT NULL, sourceId TEXT, insertAfter INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE HistoryEntity (uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, favIcon TEXT, title TEXT,"
                + " url TEXT, visitedDate INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE TabEntity (uid INTEGER NOT NULL, parentId INTEGER NOT NULL, closeOnBack INTEGER NOT NULL,"
                + " incognito INTEGER NOT NULL, userAgent INTEGER NOT NULL, isCurrent INTEGER NOT NULL, title TEXT, url TEXT,"
                + " appId TEXT, PRIMARY KEY(uid))");
        for (String title : new String[]{"Keep", "Drop"}) {
            db.execSQL("INSERT INTO BookmarkEntity VALUES (null, 0, 0, null, 0, ?, 0, 0, 0, null, null, ?, 0, 0, null, 0)",
                    new Object[]{title, "https://" + title + ".example/"});
        }
        // Version 2 is what sends the next open through the migration.
        db.setVersion(2);
        db.close();

        // Only Drop's title and URL pair is listed, spelled exactly as it was inserted.
        start(Collections.singletonList(Pair.create("Drop", "https://Drop.example/")));

        // Exactly Keep remains, so the migration deleted only the listed row and seeded no default
        // bookmarks.
        assertEquals(Collections.singletonList("Keep"),
                titles(bookmarks(DatabaseManager.getBookmarksInstance())));
    }
}
