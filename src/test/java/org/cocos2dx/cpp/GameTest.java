/*
 * Robolectric tests that build AppActivity and call the game's static FIRManager, IAPManager and
 * AdManager entry points as the engine would. Sign-in runs through the activity's result path:
 * SignIn must start an activity for result, and the test answers it with an intent carrying a
 * GoogleSignInAccount. Work posted to the main looper runs only when idle() drains it, so tests
 * idle between a call and its checks. Engine and analytics events are read back from ShadowLog.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mitanor.archiver.dialog.MessageDialog;
import com.mitanor.archiver.flow.ActivityTracker;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import testsupport.Ui;

/** The game's side, started from AppActivity, with the engine's static calls. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private AppActivity activity;

    @Before
    public void start() {
        // Signs out first so every test starts signed out, whatever FirebaseAuth.getInstance()
        // still holds.
        FirebaseAuth.getInstance().signOut();
        BillingClient.addTestProduct("com.magictrunk.cookingsaga.coins_small", "Coins", "$0.99", 990_000, "USD");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Runs the tasks posted to the main looper so far, which is where callback results land.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * SignIn must start an activity for result under request code 111; the launch is returned so
     * its intent can be answered.
     */
    private ShadowActivity.IntentForResult startSignIn() {
        FIRManager.SignIn();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(111, started.requestCode);
        return started;
    }

    private void signIn(String id, String email) {
        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount(id, email));
        shadowOf(activity).receiveResult(startSignIn().intent, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Only meaningful after signIn, since a signed-out GetUserID answers an empty id.
     */
    private DocumentReference userDocument() {
        return FirebaseFirestore.getInstance().collection("users").document(FIRManager.GetUserID());
    }

    /**
     * SaveData reads save.json here and Download writes cache.json here.
     */
    private static File writable(String name) {
        return new File(Cocos2dxHelper.getCocos2dxWritablePath(), name);
    }

    @Test
    public void startCreatesTheManagersAndStartsTheSdk() throws Exception {
        assertEquals(activity, ActivityTracker.getInstance().getTopActivity());
        assertFalse(FIRManager.IsConnecting());
        assertTrue(IAPManager.Is_Initialized());
        // No archive API is running, so the start-up check ends in the age check.
        assertTrue(Ui.awaitDialog() instanceof MessageDialog);
    }

    @Test
    public void logEventSendsAScreenView() {
        FIRManager.LogEvent("Kitchen");
        idle();
        // Both screen_class and screen_name take the one name passed in.
        assertEquals("screen_view {screen_class=Kitchen, screen_name=Kitchen}", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    @Test
    public void remoteConfigAnswersTheDefaultsAndTheCallersDefaultForAnUnknownKey() {
        // video_interval's own default of 1 wins over the caller's 5; video_interval_minigames has
        // none, so 5 comes back.
        assertEquals(1, FIRManager.RemoteConfig_GetInt("video_interval", 5));
        assertEquals(5, FIRManager.RemoteConfig_GetInt("video_interval_minigames", 5));
    }

    @Test
    public void signInThroughTheSignInResult() {
        assertFalse(FIRManager.IsSignedIn());
        signIn("1001", "cook@mail.example");
        assertTrue(FIRManager.IsSignedIn());
        assertEquals("cook@mail.example", FIRManager.GetUserEmail());
        assertFalse(FIRManager.GetUserID().isEmpty());
    }

    @Test
    public void aCancelledSignInStaysSignedOut() {
        shadowOf(activity).receiveResult(startSignIn().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(FIRManager.IsSignedIn());
        assertEquals("", FIRManager.GetUserID());
    }

    @Test
    public void signOutAndInAgainGivesTheSameUser() {
        signIn("1001", "cook@mail.example");
        String uid = FIRManager.GetUserID();
        FIRManager.SignOut();
        assertFalse(FIRManager.IsSignedIn());
        assertEquals("", FIRManager.GetUserID());
        signIn("1002", "other@mail.example");
        // The id follows the Google account: 1002 gets another id, and signing in as 1001 again
        // gets the first one back.
        assertNotEquals(uid, FIRManager.GetUserID());
        signIn("1001", "cook@mail.example");
        assertEquals(uid, FIRManager.GetUserID());
    }

    @Test
    public void saveDataUploadsSaveJsonToTheUsersDocument() throws Exception {
        signIn("1001", "cook@mail.example");
        try (FileWriter out = new FileWriter(writable("save.json"))) {
            out.write("{\"level\":3,\"chef\":\"Ann\"}");
        }
        FIRManager.SaveData();
        // True from the call until the posted upload completes, and false after idling.
        assertTrue(FIRManager.IsUploading());
        idle();
        assertFalse(FIRManager.IsUploading());
        // The JSON number 3 comes back as the double 3.0, which Map.equals would not match with an
        // Integer 3.
        assertEquals(Map.of("level", 3.0, "chef", "Ann"), userDocument().get().getResult().getData());
    }

    @Test
    public void saveDataAndDownloadWhileSignedOutDoNothing() throws Exception {
        try (FileWriter out = new FileWriter(writable("save.json"))) {
            out.write("{\"level\":3}");
        }
        FIRManager.SaveData();
        assertFalse(FIRManager.IsUploading());
        FIRManager.Download();
        assertFalse(FIRManager.IsDownloading());
    }

    @Test
    public void downloadWritesTheCacheAndAnswersTheServerProgress() throws Exception {
        signIn("1001", "cook@mail.example");
        userDocument().set(Map.of("level", 7.0));
        FIRManager.Download();
        assertTrue(FIRManager.IsDownloading());
        idle();
        assertFalse(FIRManager.IsDownloading());
        // Stored as 7.0 but cached as {"level":7}; coins, absent from the document, reads as
        // progress 0.
        assertEquals("{\"level\":7}", Files.readString(writable("cache.json").toPath()));
        assertEquals(7, FIRManager.getServerProgress("level"));
        assertEquals(0, FIRManager.getServerProgress("coins"));
    }

    @Test
    public void resetDataDeletesTheDocumentAndTellsTheEngine() {
        signIn("1001", "cook@mail.example");
        userDocument().set(Map.of("level", 7.0));
        FIRManager.ResetData();
        idle();
        // The event has an empty value, which Ui.engineEvents shows as name=.
        assertEquals(List.of("FIR_DeleteSuccess="), Ui.engineEvents());
        assertFalse(userDocument().get().getResult().exists());
    }

    @Test
    public void purchasesAreUnpaidUnlessPaidAndBothLetTheAppOpenAdShow() {
        assertTrue(IAPManager.Is_Initialized());
        // The short id coins_small answers the price stored under the full id added in start().
        assertEquals("$0.99", IAPManager.Get_Product_Price("coins_small"));

        AdManager.Set_CanShowAppOpen(false);
        IAPManager.Purchase_Product("coins_small");
        // Unpaid: the engine hears iap_success=false, and the app-open ad is allowed again.
        assertEquals(List.of("iap_success=false"), Ui.engineEvents());
        assertTrue(AdManager.canShowAppOpen);

        AdManager.Set_CanShowAppOpen(false);
        // Only the next purchase is paid; engine events accumulate, so both answers are expected
        // in order.
        BillingClient.payNextPurchase();
        IAPManager.Purchase_Product("coins_small");
        assertEquals(List.of("iap_success=false", "iap_success=true"), Ui.engineEvents());
        assertTrue(AdManager.canShowAppOpen);
        assertTrue(ShadowLog.getLogsForTag("IAPManager").stream().anyMatch(log -> log.msg.equals("Consumed Product")));
    }

    @Test
    public void unknownOrUnlistedProductsHaveNoPriceAndNoPurchase() {
        assertEquals("", IAPManager.Get_Product_Price("no_such_item"));
        assertEquals("", IAPManager.Get_Product_Price("no_ads"));
        IAPManager.Purchase_Product("no_such_item");
        IAPManager.Purchase_Product("no_ads");
        assertEquals(List.of(), Ui.engineEvents());
    }
}
