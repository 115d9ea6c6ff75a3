/*
 * Robolectric tests that run the app as RecordingApplication, whose added tracker appends each
 * analytics event to a shared static list. The first test splits that list at the moment before
 * stopping the activity: what comes earlier are start events, the rest stop events. The second
 * throws on a background thread. It then checks that a Crash event was recorded and that the
 * exception also reached the handler installed in backend(), before any test's app starts.
 */
package com.android.airfind.browsersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import com.android.airfind.browsersdk.BrowserTestSupport.RecordingApplication;
import com.android.airfind.browsersdk.activity.NewBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Analytics: the events of a start and stop, and an uncaught exception, reach the trackers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RecordingApplication.class)
public class AnalyticsTest {
    /**
     * Exceptions that reach the handler installed before the app starts. It is a thread-safe list
     * because the handler runs on the crashing thread.
     */
    private static final List<Throwable> handedOn = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
        // The default handler the app finds at its start (the platform's, on a device).
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    }

    @Test
    public void aStartAndStopReachTheTrackers() {
        List<String> events = RecordingApplication.events;
        // The event list is static and shared across tests, so only events after this index belong
        // to this launch.
        int start = events.size();
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        controller.get().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("link", "https://example.com/page"));
        // The copied link was recorded before this index, so its Share event counts among the
        // start events.
        int stop = events.size();
        controller.pause().stop();

        List<String> started = new ArrayList<>(events.subList(start, stop));
        assertTrue(started.toString(), started.contains("Application {Open=1}"));
        assertTrue(started.toString(), started.contains("Share {Share_Type=UrlCopy}"));
        List<String> stopped = new ArrayList<>(events.subList(stop, events.size()));
        // Close must be the very last event recorded, with the user-properties event right before
        // it.
        assertEquals("Application {Close=1}", stopped.get(stopped.size() - 1));
        String properties = stopped.get(stopped.size() - 2);
        // Checks the fixed ids and that LastSeenDate was filled in rather than left at 0.
        assertTrue(properties, properties.startsWith("userProperties {clientId=50012, affiliateId=1001,")
                && !properties.contains("LastSeenDate=0,") && properties.contains("userAgent="));
    }

    @Test
    public void anUncaughtExceptionIsTrackedAsCrashAndHandedOn() throws Exception {
        RuntimeException crash = new RuntimeException("boom");
        Thread thread = new Thread(() -> {
            // Left uncaught, so the JVM hands it to the default handler in place when the thread
            // dies.
            throw crash;
        });
        thread.start();
        // join returns only after the thread has ended, and its uncaught-exception handling runs
        // before that, so the checks below see its effects.
        thread.join();

        assertTrue(handedOn.contains(crash));
        assertTrue(RecordingApplication.events.stream()
                .anyMatch(event -> event.startsWith("Crash {errorStackTrace=java.lang.RuntimeException: boom")));
    }
}
