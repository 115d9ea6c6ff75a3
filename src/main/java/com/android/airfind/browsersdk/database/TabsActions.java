/*
 * Tab operations of the database singleton: insert, insert or update, remove by id, fetch the
 * current tab or all tabs, and mark one tab current.
 */
package com.android.airfind.browsersdk.database;

import com.android.valnevio.browsersdk.database.tab.TabEntity;
import com.android.valnevio.browsersdk.database.tab.TabsRetrievedListener;

public interface TabsActions {

    void insertTabs(TabEntity... tabEntities);

    void insertOrUpdateTabEntity(final TabEntity tabEntity);

    void removeTabFromDB(long... tabIds);

    void getCurrentTabEntity(TabsRetrievedListener listener);

    void getAllTabs(TabsRetrievedListener listener);

    void makeTabCurrent(long id);

}
