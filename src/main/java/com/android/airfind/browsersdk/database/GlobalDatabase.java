/*
 * Exposes saving the in-memory database contents to files.
 */
package com.android.airfind.browsersdk.database;

public interface GlobalDatabase {

    void saveInMemoryData();

}
