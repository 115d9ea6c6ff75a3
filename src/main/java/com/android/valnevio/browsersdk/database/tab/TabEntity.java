/*
 * Defines one row of the Room table TabEntity, keyed by the long uid. It stores four boolean flag
 * columns as integers and nullable text for the title, url and appId.
 */
package com.android.valnevio.browsersdk.database.tab;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class TabEntity {
    /**
     * No autoGenerate is set, so the caller supplies uid, and inserting an existing uid aborts.
     */
    @PrimaryKey @NonNull
    public long uid;

    @ColumnInfo(name = "parentId")
    public long parentId;

    @ColumnInfo(name = "closeOnBack")
    public boolean closeOnBack;

    @ColumnInfo(name = "incognito")
    public boolean incognito;

    @ColumnInfo(name = "userAgent")
    public boolean userAgent;

    @ColumnInfo(name = "isCurrent")
    public boolean isCurrent;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "appId")
    public String appId;

}
