package com.valnevio.livedata.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.tools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Keeps objects as JSON files, one a key, in the app's cache directory. A loaded value carries the
 * time its file was written.
 */
public class DiskCache {

    private static final String TAG = "DiskCache";

    private final File directory;

    private final Gson gson = new Gson();

    public DiskCache(Context context) {
        directory = new File(context.getCacheDir(), "livedata");
    }

    public void saveDataToCache(String key, Object data) {
        directory.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(directory, key)), StandardCharsets.UTF_8)) {
            gson.toJson(data, writer);
        } catch (IOException | JsonIOException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public <T> Resource<T> loadDataFromCache(String key, Class<T> type) throws IOException {
        File file = new File(directory, key);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return Resource.success(gson.fromJson(reader, type), file.lastModified());
        }
    }
}
