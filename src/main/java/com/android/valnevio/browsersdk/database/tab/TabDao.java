/*
 * Declares the Room queries over the TabEntity table: inserting, deleting and updating rows,
 * marking a tab current, counting, paging and looking rows up by uid. The current-tab, list, page
 * and count queries are scoped by the incognito flag, so normal and incognito tabs act as two
 * separate sets in one table, while getTabById, getTabsCountWithId and deleteById ignore that
 * flag.
 */
package com.android.valnevio.browsersdk.database.tab;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TabDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(TabEntity... tabs);

    @Delete
    void delete(TabEntity... tabs);

    @Update
    void update(TabEntity tab);

    @Query("UPDATE tabentity SET isCurrent = 1 WHERE uid = :uid AND incognito = :incognito")
    void selectTabAsCurrent(final long uid, final boolean incognito);

    /**
     * Together with selectTabAsCurrent this leaves the given uid as the only current tab of its
     * mode, but each call runs in its own transaction, so between the two calls a mode can briefly
     * have two current tabs or none.
     */
    @Query("UPDATE tabentity SET isCurrent = 0 WHERE uid != :uid AND incognito = :incognito")
    void makeNonCurrentAllExceptForId(final long uid, final boolean incognito);

    @Query("SELECT * FROM tabentity WHERE incognito = :incognito")
    List<TabEntity> getAll(final boolean incognito);

    /**
     * Pages through one mode's tabs: count 10 with offset 20 returns the 21st to 30th matching
     * rows in the order the query yields them.
     */
    @Query("SELECT * FROM tabentity WHERE incognito = :incognito LIMIT :count OFFSET :offset")
    List<TabEntity> getTabsRange(final long count, final long offset, final boolean incognito);

    @Query("SELECT COUNT(uid) FROM tabentity WHERE incognito = :incognito")
    int getTabsCount(final boolean incognito);

    @Query("SELECT * FROM tabentity WHERE isCurrent = 1 AND incognito = :incognito")
    TabEntity getCurrentTab(final boolean incognito);

    @Query("SELECT * FROM tabentity WHERE uid = :uid")
    TabEntity getTabById(final long uid);

    @Query("SELECT COUNT(uid) FROM tabentity WHERE uid = :uid")
    int getTabsCountWithId(final long uid);

    @Query("DELETE FROM tabentity WHERE uid IN(:array)")
    void deleteById(final long ...array);
}
