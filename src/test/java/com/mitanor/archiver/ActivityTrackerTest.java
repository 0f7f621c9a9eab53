/*
 * Tests the shared ActivityTracker singleton. After register, activities are tracked through the
 * Application's lifecycle callbacks, with the most recently created one on top. Scheduled reports
 * reach the server only after a two-second delay on the main looper. Because the tracker is a
 * singleton, its state can carry over between these tests.
 */
package com.mitanor.archiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


import archiveapi.ArchiveApiServer;

import com.mitanor.archiver.core.util.AppContext;
import com.mitanor.archiver.flow.ActivityTracker;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Ui;

/** Activity tracking through the lifecycle callbacks, and the delayed report. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    private final ActivityTracker tracker = ActivityTracker.getInstance();

    @Test
    public void tracksCreatedActivitiesOnceAndDropsDestroyedOnes() {
        AppContext.init(RuntimeEnvironment.getApplication());
        tracker.register();
        // Creating an activity is enough to track it; no explicit trackActivity call is needed.
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        assertEquals(second.get(), tracker.getTopActivity());

        // first is already tracked, so tracking it again does not move it to the top.
        tracker.trackActivity(first);
        assertEquals(second.get(), tracker.getTopActivity());
        second.destroy();
        assertEquals(first, tracker.getTopActivity());
        tracker.untrack(first);
        assertNotEquals(first, tracker.getTopActivity());
    }

    @Test
    public void aReportSendsTheLastScheduledCodeAfterTwoSeconds() throws Exception {
        ArchiveApiServer server = new ArchiveApiServer(true, Map.of());
        server.start();
        try {
            tracker.scheduleReport(70001);
            tracker.scheduleReport(70002);
            // Idling advances the looper clock to just short of two seconds. The sleep gives any
            // request on ApiClient's pool time to reach the server before the empty check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
            Thread.sleep(200);
            assertTrue(server.reports().isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            // Two reports arrive, and the assertion below expects both to carry the last code
            // scheduled.
            Ui.idleUntil(() -> server.reports().size() == 2);
            assertEquals(List.of("70002", "70002"), server.reports());
        } finally {
            server.stop();
        }
    }
}
