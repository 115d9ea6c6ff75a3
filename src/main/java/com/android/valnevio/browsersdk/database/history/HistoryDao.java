/*
 * Room DAO over the historyentity table. It serves pages of visits newest first, a row count, a
 * lookup of a url visited after a time bound, and bulk inserts and deletes.
 */
package com.android.valnevio.browsersdk.database.history;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface HistoryDao {
    @Query("SELECT * FROM historyentity")
    List<HistoryEntity> getAll();

    /**
     * LIMIT takes serialNumber rows after skipping offset rows. For example, 20 and 40 return the
     * third page of 20, ordered by visitedDate descending. This LiveData variant re-runs the query
     * whenever the table changes.
     */
    @Query("SELECT * FROM historyentity ORDER BY visitedDate DESC LIMIT :serialNumber OFFSET :offset ")
    public LiveData<List<HistoryEntity>> getHistoryRangeLiveData(long serialNumber, long offset);

    @Query("SELECT * FROM historyentity ORDER BY visitedDate DESC LIMIT :serialNumber OFFSET :offset ")
    public List<HistoryEntity> getHistoryRange(long serialNumber, long offset);

    @Query("SELECT COUNT(uid) FROM historyentity")
    public int getHistoryCount();

    /**
     * Matches rows with this url visited strictly after currentDay. If several match, only the
     * first is returned; if none match, the result is null.
     */
    @Query("SELECT * FROM historyentity WHERE url == :url AND :currentDay < visitedDate")
    public HistoryEntity getHistoryItem(String url, long currentDay);

    @Insert
    void insertAll(HistoryEntity... entity);

    @Delete
    void delete(HistoryEntity... historyEntities);

    @Update
    public void update(HistoryEntity historyEntity);

    @Query("DELETE FROM historyentity")
    void deleteAll();
}
