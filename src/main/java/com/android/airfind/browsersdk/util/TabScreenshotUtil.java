/*
 * Captures a tab's view into a bitmap, scales it and writes it as a PNG. Files live in
 * filesDir/tabScreenshots as "tab_<id>.png", with "private_" in front while privacy mode is on.
 * file() reads the privacy setting on every call, so a screenshot saved in one mode is not found
 * by load or delete in the other.
 */
package com.android.airfind.browsersdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.android.airfind.browsersdk.BrowserSettings;
import com.android.airfind.browsersdk.models.TabScreenshotSize;
import com.android.airfind.browsersdk.tabs.TabModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Tab screenshots for the tab switcher, kept as PNG files; a private tab's file name says so, so the
 * normal browser can delete them once private browsing has ended.
 */
public final class TabScreenshotUtil {
    private static final String DIRECTORY = "tabScreenshots";
    private static final String PRIVATE_PREFIX = "private_";
    /**
     * One thread runs writes and deletes in the order they were submitted, so a delete queued
     * after a save removes the saved file.
     */
    private static final Executor writer = Executors.newSingleThreadExecutor();

    private TabScreenshotUtil() {
    }

    private static File file(Context context, TabModel tab) {
        File directory = new File(context.getFilesDir(), DIRECTORY);
        // mkdirs returns false when the directory already exists, and its result is not checked.
        directory.mkdirs();
        String prefix = BrowserSettings.getInstance().isPrivacyModeEnabled() ? PRIVATE_PREFIX : "";
        return new File(directory, prefix + "tab_" + tab.getId() + ".png");
    }

    /**
     * Draws the view, scaled to TabScreenshotSize, and writes it in the background; a view not laid
     * out yet is skipped.
     */
    public static void saveScreenshot(Context context, TabModel tab, View view) {
        // createBitmap rejects zero sizes, so a view that is not measured yet, or a zero target
        // width, returns before any bitmap is made.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0 || TabScreenshotSize.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing and scaling happen on the caller's thread; only the PNG compression and the file
        // write go to writer.
        view.draw(new Canvas(bitmap));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, TabScreenshotSize.getWidth(), TabScreenshotSize.getHeight(), true);
        File file = file(context, tab);
        writer.execute(() -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Timber.w(e, "Tab screenshot %s", file);
            }
        });
    }

    /**
     * The tab's last screenshot, or null.
     */
    public static Bitmap loadScreenshot(Context context, TabModel tab) {
        File file = file(context, tab);
        // Decodes on the caller's thread and does not wait for a write still queued on writer.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void deleteScreenshot(Context context, TabModel tab) {
        File file = file(context, tab);
        writer.execute(file::delete);
    }

    public static void deletePrivateTabsScreenshots(Context context) {
        // Runs on the caller's thread, not on writer. listFiles returns null when the directory is
        // missing, which skips the loop.
        File[] files = new File(context.getFilesDir(), DIRECTORY).listFiles((dir, name) -> name.startsWith(PRIVATE_PREFIX));
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
