package com.android.airfind.browsersdk.history;

import com.android.valnevio.browsersdk.database.history.HistoryEntity;

import java.util.List;

/**
 * Callback that receives one page of history rows and the total number of rows.
 */
public interface HistoryRetrievedListener {
    void onHistoryRetrieved(List<HistoryEntity> history, int totalCount);
}
