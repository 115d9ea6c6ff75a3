/*
 * Room data-access interface over the historyentity table of visited pages. It supports bulk
 * insert and delete, lookup of a URL visited after a given time, and paged reads newest first,
 * with one paged read returning LiveData that Room refreshes when the table changes.
 */
package com.android.airfind.browser.database.history;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface HistoryDao {
    @Insert
    void insertAll(HistoryEntity... urls);

    @Delete
    void delete(HistoryEntity... items);

    @Query(value = "DELETE FROM historyentity")
    void deleteAll();

    @Query(value = "SELECT * FROM historyentity")
    List<HistoryEntity> getAll();

    /**
     * The comparison is strict, so a visit recorded exactly at currentDay does not match, and only
     * one row is returned even if several qualify.
     */
    @Query(value = "SELECT * FROM historyentity WHERE url == :url AND " +
            ":currentDay < visitedDate")
    HistoryEntity getHistoryItem(String url, long currentDay);

    @Query(value = "SELECT COUNT(uid) FROM historyentity")
    int getHistoryCount();

    /**
     * Pages run newest first: for example count 20 and offset 40 skips the 40 most recent visits
     * and returns the next 20.
     */
    @Query("SELECT * FROM historyentity ORDER BY visitedDate DESC " +
            "LIMIT :count OFFSET :offset ")
    List<HistoryEntity> getHistoryRange(long count, long offset);

    @Query("SELECT * FROM historyentity ORDER BY visitedDate DESC " +
            "LIMIT :count OFFSET :offset ")
    LiveData<List<HistoryEntity>> getHistoryRangeLiveData(long count,
                                                          long offset);

    @Update
    void update(HistoryEntity url);
}
