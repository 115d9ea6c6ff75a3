/*
 * History operations of the database singleton: add or refresh a visited url, page through entries
 * with a total count, and delete some or all entries.
 */
package com.android.airfind.browsersdk.database;

import com.android.valnevio.browsersdk.database.history.HistoryEntity;
import com.android.airfind.browsersdk.history.HistoryRetrievedListener;

public interface HistoryActions {

    void retrieveHistoryRange(long range, long page, HistoryRetrievedListener listener);

    void addOrUpdateHistoryItem(final String url, final String title);

    void deleteHistoryItems(HistoryEntity... historyEntities);

    void deleteAllHistory();

}
