/*
 * Runs the rich notification workers directly while the backend is stopped, and expects
 * Result.retry() from both the click report and the user-details update. The server is stopped
 * once before all tests.
 */
package com.valnevio.rich_notifications_sdk.worker;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkRequest;
import androidx.work.testing.TestWorkerBuilder;

import com.android.airfind.browsersdk.BrowserTestSupport;
import com.valnevio.rich_notifications_sdk.RichNotificationsPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rich notifications' work while the backend cannot be reached (its own class: the server is stopped). */
@RunWith(RobolectricTestRunner.class)
public class WorkRetryTest {

    @BeforeClass
    public static void backendUnreachable() {
        BrowserTestSupport.backend().stop();
    }

    private static Result run(WorkRequest request) {
        // TestWorkerBuilder with Runnable::run as its executor runs doWork on the test thread, so
        // the result is available as soon as it returns.
        return TestWorkerBuilder.from(ApplicationProvider.getApplicationContext(), request, Runnable::run).build().doWork();
    }

    @Test
    public void aReportThatCannotReachTheBackendIsRetried() {
        // An access token is stored before the report runs, leaving the stopped server as the
        // condition under test.
        RichNotificationsPreferences.setAccessToken("token");
        assertEquals(Result.retry(), run(SendNotificationReportWork.createClickWorkRequest("50012", "1001", "app", "n1", "user")));
    }

    @Test
    public void aUserUpdateThatCannotReachTheBackendIsRetried() {
        assertEquals(Result.retry(), run(UpdateUserDetailsWork.createWorkRequest()));
    }
}
