/*
 * Room entity for one history row; visitedDate drives the newest-first ordering and the
 * after-a-time lookup in HistoryDao.
 */
package com.android.airfind.browser.database.history;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class HistoryEntity {
    @PrimaryKey(autoGenerate = true)
    public long uid;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "favIcon")
    public String favIcon;

    @ColumnInfo(name = "visitedDate")
    public long visitedDate;
}
