package com.android.valnevio.browsersdk.database.history;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class HistoryEntity {
    /**
     * A uid of 0 means unassigned: the insert turns it into NULL so SQLite picks the id.
     */
    @PrimaryKey(autoGenerate = true)
    public long uid;

    @ColumnInfo(name = "favIcon")
    public String favIcon;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "visitedDate")
    public long visitedDate;
}
