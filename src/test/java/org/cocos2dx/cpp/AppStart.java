/*
 * Launches AppActivity against an ArchiveApiServer whose table maps the tracker's report code to a
 * privacy page. It waits for the first dialog and prints its class name and each of its texts,
 * then the custom events the engine received.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;

import archiveapi.ArchiveApiServer;

import com.mitanor.archiver.flow.ActivityTracker;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Ui;

/**
 * The app's start, as the README gives it: the stand-in archive API runs, AppActivity is launched as
 * Android launches it, and what the start-up check then shows is printed with the engine's custom
 * events. Run with -Dtest=AppStart; it is no test and the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The key must match the code the tracker reports, or the privacy page falls back to the
        // default address.
        String id = String.valueOf(ActivityTracker.getInstance().getReportCode());
        ArchiveApiServer server = new ArchiveApiServer(true, Map.of(id, "https://cache-app2.archive-api.example/privacy/cookingsaga.html"));
        server.start();
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            Dialog dialog = Ui.awaitDialog();
            System.out.println("== The app shows " + dialog.getClass().getSimpleName() + ":");
            for (String text : Ui.texts(dialog)) {
                System.out.println("   " + text);
            }
            System.out.println("== Custom events sent to the engine: " + Ui.engineEvents());
        } finally {
            server.stop();
        }
    }
}
