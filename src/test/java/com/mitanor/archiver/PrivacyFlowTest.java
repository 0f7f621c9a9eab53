/*
 * Tests the start-up flow that launching AppActivity begins, against an ArchiveApiServer built
 * with a cn flag and a table from report codes to privacy page addresses. With cn true, the page
 * is an UpdateDialog titled Constants.PRIVACY_TITLE that shows the address found for the tracker's
 * code, or the default one. With cn false nothing shows. Failed requests, a stored agreement and
 * agreeing all end in the age reminder, a MessageDialog, since no birthday is stored. Declining
 * only closes the page.
 */
package com.mitanor.archiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;


import archiveapi.ArchiveApiServer;

import com.magictrunk.cookingsaga.R;
import com.mitanor.archiver.core.net.Constants;
import com.mitanor.archiver.core.util.FileStorage;
import com.mitanor.archiver.dialog.MessageDialog;
import com.mitanor.archiver.dialog.UpdateDialog;
import com.mitanor.archiver.flow.ActivityTracker;

import java.io.File;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Ui;

/** The start-up check from the app's start, and the privacy page it leads to. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFlowTest {
    private static final String URL = "https://cache-app2.archive-api.example/privacy/v2.html";

    private ArchiveApiServer server;

    private void startServer(boolean cn, Map<String, String> table) throws Exception {
        server = new ArchiveApiServer(cn, table);
        server.start();
    }

    /**
     * Keyed by the same report code the tracker sends, so the privacy lookup finds URL.
     */
    private static Map<String, String> tableForTracker() {
        return Map.of(String.valueOf(ActivityTracker.getInstance().getReportCode()), URL);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startShowsThePrivacyPageWithTheUrlForTheReportCode() throws Exception {
        startServer(true, tableForTracker());
        Robolectric.buildActivity(AppActivity.class).setup();
        Dialog dialog = Ui.awaitDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals(Constants.PRIVACY_TITLE, Ui.text(dialog, R.id.title));
        assertTrue(Ui.text(dialog, R.id.dialog_content).contains(URL));
    }

    @Test
    public void anUnknownIdFallsBackToTheDefaultPrivacyUrl() throws Exception {
        startServer(true, Map.of());
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(Ui.text(Ui.awaitDialog(), R.id.dialog_content).contains(Constants.DEFAULT_PRIVACY_URL));
    }

    @Test
    public void cnFalseShowsNothing() throws Exception {
        startServer(false, tableForTracker());
        Robolectric.buildActivity(AppActivity.class).setup();
        // The one request expected is get_country.
        Ui.awaitRequests(1);
        // Time for a privacy request, which cn false must not start.
        Thread.sleep(500);
        Ui.idleUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedRequestsStillLeadToTheAgeCheck() throws Exception {
        // No server: get_country fails, which still runs the privacy check, whose request fails too.
        Robolectric.buildActivity(AppActivity.class).setup();
        // No birthday is stored, so the age is 0 and the age check shows its reminder.
        assertTrue(Ui.awaitDialog() instanceof MessageDialog);
    }

    @Test
    public void aStoredAgreementGoesStraightToTheAgeCheck() throws Exception {
        // Upper case still counts as agreement, although agreeing writes lower-case "true".
        FileStorage.writeFile(app(), "/mitanor_privacy_agreement.t", "TRUE");
        startServer(true, tableForTracker());
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(Ui.awaitDialog() instanceof MessageDialog);
    }

    @Test
    public void agreeingStoresTheAgreementAndRunsTheAgeCheck() throws Exception {
        startServer(true, tableForTracker());
        Robolectric.buildActivity(AppActivity.class).setup();
        Dialog page = Ui.awaitDialog();
        page.findViewById(R.id.confirm).performClick();
        assertFalse(page.isShowing());
        assertEquals("true", FileStorage.readFile(app(), "/mitanor_privacy_agreement.t"));
        assertTrue(Ui.awaitDialog() instanceof MessageDialog);
    }

    @Test
    public void decliningOnlyClosesThePage() throws Exception {
        startServer(true, tableForTracker());
        Robolectric.buildActivity(AppActivity.class).setup();
        Dialog page = Ui.awaitDialog();
        page.findViewById(R.id.cancel).performClick();
        assertFalse(page.isShowing());
        // Checked without the leading slash; this names the same file that writeFile would create.
        assertFalse(new File(app().getFilesDir(), "mitanor_privacy_agreement.t").exists());
        // The page is still the latest dialog, so declining opened nothing else, not even the age
        // reminder.
        assertEquals(page, ShadowDialog.getLatestDialog());
    }
}
