/*
 * Room schema migrations registered by DatabaseManager. Version 1 to 2 rebuilds the tab table, and
 * version 2 to 3 removes a configured set of bookmarks.
 */
package com.android.airfind.browsersdk.database;

import android.text.TextUtils;
import android.util.Pair;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.android.airfind.browsersdk.BrowserSdk;

import java.util.List;

class Migrations {
    private static final String TAG = "Migrations";

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        final String[] columns = new String[] { "uid", "parentId", "closeOnBack", "incognito",
                "userAgent","isCurrent", "title","url", "appId" };
        // Target schema with uid as the primary key; every column is non-null except the three
        // text fields.
        final String createTable = "CREATE TABLE IF NOT EXISTS `TabEntity_new` (`uid` INTEGER NOT NULL," +
                " `parentId` INTEGER NOT NULL, `closeOnBack` INTEGER NOT NULL, `incognito`" +
                " INTEGER NOT NULL, `userAgent` INTEGER NOT NULL, `isCurrent` INTEGER" +
                " NOT NULL, `title` TEXT, `url` TEXT, `appId` TEXT, PRIMARY KEY(`uid`))";

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(createTable);

            // Copies the nine named columns row by row, so the old table must have all of them.
            // The old table is then dropped and the copy renamed into its place.
            database.execSQL("INSERT INTO TabEntity_new ("
                    + TextUtils.join(", ", columns)
                    + ") SELECT "
                    + TextUtils.join(", ", columns)
                    + " FROM TabEntity");

            database.execSQL("DROP TABLE TabEntity");
            database.execSQL("ALTER TABLE TabEntity_new RENAME TO TabEntity");

        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Each title and url pair is deleted with bound arguments, so the values need no
            // quoting, and a row must match both fields.
            List<Pair<String, String>> bookmarksToRemove =
                    BrowserSdk.Companion.getInstance().getBookmarksToRemove();

            if(!bookmarksToRemove.isEmpty()) {
                for(Pair<String, String> bookmarkToRemove : bookmarksToRemove) {
                    database.execSQL("DELETE FROM bookmarkentity WHERE title=? AND url=?",
                            new Object[] { bookmarkToRemove.first, bookmarkToRemove.second });
                }
            }
        }
    };
}
