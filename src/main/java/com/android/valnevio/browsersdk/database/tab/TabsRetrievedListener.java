package com.android.valnevio.browsersdk.database.tab;

import java.util.List;

/**
 * Interface definition for a callback to be invoked when the list of tabs has been retrieved
 * from the database.
 */
public interface TabsRetrievedListener {

    /**
     * Called when the tabs have been retrieved using the {@link TabDao}.
     * @param tabs The retrieved {@link List} of {@link TabEntity}s.
     */
    void onTabsRetrieved( List<TabEntity> tabs );
}
