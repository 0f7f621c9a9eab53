/*
 * Connects the game to Firebase: it logs screen-view analytics, fetches Remote Config values,
 * signs a Google account into Firebase Auth, and keeps one Firestore save document per user. The
 * constructor stores the instance in a static field, and the capitalised static methods forward to
 * it, so construction must happen before any static call. Sign-in runs in steps: signIn opens the
 * Google intent, the activity passes the result to onActivityResult, the ID token becomes a
 * Firebase credential, and updateState binds users/<uid>. Uploads, downloads and resets then work
 * on that document, and callers poll the state flags while the async tasks run.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.magictrunk.cookingsaga.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

//Manager for generic firebase stuff
public class FIRManager
{
    private static final String TAG = "FIRManager";
    private static AppActivity mGameActivity;
    /**
     * Set by the constructor. Every static wrapper dereferences it, so a wrapper called before
     * construction throws NullPointerException.
     */
    private static FIRManager firManager;

    public FIRManager(AppActivity gameActivity)
    {
        Log.d(TAG,"Initializing");
        firManager = this;
        mGameActivity = gameActivity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(gameActivity);

        //Remote Config Setup
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // After a successful fetch, fetched values are reused for 3600 seconds (one hour) before
        // the server is asked again.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Default for video_interval, set through a double-brace anonymous HashMap subclass.
        mFirebaseRemoteConfig.setDefaultsAsync(new HashMap<String, Object>()
        {{
            put("video_interval", 1);
        }});
        // The listener is bound to the activity and only logs. The game reads values later through
        // remoteConfig_GetInt.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(gameActivity, new OnCompleteListener<Boolean>()
        {
            @Override
            public void onComplete(Task<Boolean> task)
            {
                if (task.isSuccessful())
                {
                    // True when newly fetched values replaced the active ones. False when the
                    // active config was already current.
                    boolean updated = task.getResult();
                    Log.d(TAG, "RemoteConfig: Fetched");
                    Log.d(TAG,"RemoteConfig: Params Updated: "+  updated);
                    Log.d(TAG,"RemoteConfig: video_interval : " +  mFirebaseRemoteConfig.getLong("video_interval"));
                    Log.d(TAG,"RemoteConfig: video_interval_minigames : "+  mFirebaseRemoteConfig.getLong("video_interval_minigames"));
                }
                else
                {
                    Log.d(TAG,"RemoteConfig: Failed to fetch");
                }
            }
        });

        //Login as Google User
        mGoogleSignInClient = GoogleSignIn.getClient(gameActivity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(gameActivity.getString(R.string.def_web_client_id))
                .requestEmail()
                .build());
        mAuth = FirebaseAuth.getInstance();
        // Get the Firestore instance
        db = FirebaseFirestore.getInstance();
        // Restores a user signed in during an earlier session. Because updateState runs here
        // synchronously, isConnecting is already false when the constructor returns.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // update the state based on the current user
        updateState(currentUser);
    }

    //============================================================================================================ ANALYTICS

    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Sends a screen_view event that uses name as both screen name and screen class. It is posted
     * to the UI thread, so it is safe to call from the game thread.
     */
    public void logEvent(final String name)
    {
        mGameActivity.runOnUiThread(() -> {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, name);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        });
    }

    public static void LogEvent(final String name)
    {
        firManager.logEvent(name);
    }

    //============================================================================================================ REMOTE CONFIG

    private final FirebaseRemoteConfig mFirebaseRemoteConfig;

    public int remoteConfig_GetInt(String id,int _default)
    {
        // getKeysByPrefix returns every key that starts with id, so the contains check demands an
        // exact match. For example, asking for "video" when only "video_interval" exists gives
        // _default.
        if(mFirebaseRemoteConfig == null || !mFirebaseRemoteConfig.getKeysByPrefix(id).contains(id))
            return _default;

        // The long is narrowed to int, so values outside the int range wrap.
        return (int)mFirebaseRemoteConfig.getLong(id);
    }

    public static int RemoteConfig_GetInt(String id,int _default)
    {
        return firManager.remoteConfig_GetInt(id,_default);
    }

    //============================================================================================================ AUTHENTICATION

    private final GoogleSignInClient mGoogleSignInClient;
    private final FirebaseAuth mAuth;
    FirebaseFirestore db;
    DocumentReference userDocument;
    /**
     * Static downloaded progress. It is null until a download succeeds, and it is set back to null
     * at the start of every loadData.
     */
    private static JSONObject progress_data;

    private boolean is_signed_in;
    /**
     * Empty string when signed out. The data methods check isEmpty() on it to refuse work without
     * a user.
     */
    private String userID;
    private String email;
    /**
     * Starts true and is cleared by the first updateState, which the constructor already calls.
     */
    private boolean isConnecting = true;

    private void signIn()
    {
        // App-open ads are turned off while the Google sign-in screen is in front. They are turned
        // back on in onActivityResult when the request code matches.
        AdManager.Set_CanShowAppOpen(false);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mGameActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private final int RC_SIGN_IN = 111;

    /**
     * The activity must forward its onActivityResult here; other request codes are ignored. A
     * cancelled or failed Google sign-in throws ApiException from getResult, which is logged and
     * leaves state unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == RC_SIGN_IN)
        {
            AdManager.Set_CanShowAppOpen(true);

            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try
            {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);

                Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
                // Uses the ID token that requestIdToken asked for with the web client id. No
                // access token is needed for a Google credential.
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), /* accessToken= */ null);
                mAuth.signInWithCredential(credential).addOnCompleteListener(mGameActivity, task1 ->
                {
                    if (task1.isSuccessful())
                    {
                        // Sign in success, update state with the signed-in user's information
                        Log.d(TAG, "signInWithCredential:success");
                        FirebaseUser user = mAuth.getCurrentUser();
                        updateState(user);
                    }
                    else
                    {
                        // Sign in failed
                        Log.w(TAG, "signInWithCredential:failure", task1.getException());
                    }
                });

            }
            catch (ApiException e)
            {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
            }
        }
    }

    /**
     * Clears the Firebase session and resets the local state immediately, without waiting for any
     * callback.
     */
    private void signOut()
    {
        mAuth.signOut();
        updateState(null);
    }

    /**
     * Parses save.json from the Cocos2d-x writable directory into a Map with Gson, so nested
     * objects become maps and numbers become Double. A missing file throws FileNotFoundException
     * to the caller.
     */
    public Map<String, Object> readJsonFromFile() throws FileNotFoundException {
        BufferedReader buffReader = new BufferedReader(new FileReader(new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/", "save.json")));
        Map<String, Object> saveState = new Gson().fromJson(buffReader, Map.class);
        try { buffReader.close(); } catch (IOException e) { e.printStackTrace(); }
        return saveState;
    }

    /**
     * Serialises the map with org.json and overwrites the file at _path under the writable
     * directory (append is false). IOException, including FileNotFoundException, is caught here,
     * so the declared exception never reaches the caller.
     */
    public void writeJsonToFile(Map<String, Object> _saveState,String _path) throws FileNotFoundException
    {
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(Cocos2dxHelper.getCocos2dxWritablePath() + "/" + _path, false));
            JSONObject obj = new JSONObject(_saveState);
            String dataString = obj.toString();
            Log.d(TAG,"DataString: " + dataString);
            out.write(dataString);
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True from the start of loadData until the Firestore get completes, whether it succeeds,
     * fails or finds no document.
     */
    private boolean isDownloading = false;

    private void loadData()
    {
        Log.d(TAG,"Loading Data");
        if(userID.isEmpty())
        {
            Log.d(TAG,"Not signed in, please sign in first");
            return;
        }

        isDownloading = true;
        // Clearing first means getServerProgress returns 0 during a download and after a failed or
        // empty one, not stale values.
        progress_data = null;

        userDocument.get().addOnCompleteListener(task ->
        {
            if (task.isSuccessful())
            {
                DocumentSnapshot document = task.getResult();

                // A user who never uploaded has no document, so progress_data stays null.
                if (document.exists())
                {
                    Log.d(TAG, "Downloaded Data");
                    Map<String, Object> data = document.getData();
                    isDownloading = false;

                    try {
                        Log.d(TAG,"Data: " + data.toString());
                        // The downloaded map is also written to cache.json before it is exposed as
                        // progress_data.
                        this.writeJsonToFile(data,"cache.json");
                        progress_data = new JSONObject(data);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Log.d(TAG, "No such document");
                    isDownloading = false;
                }
            }
            else
            {
                Log.d(TAG, "get failed with ", task.getException());
                isDownloading = false;
            }
        });
    }

    private boolean isUploading = false;

    /**
     * Uploads the current save.json as the whole users/<uid> document; set replaces any existing
     * fields. The file is read twice, once for the log and once for the upload.
     */
    private void saveData()
    {
        if(userID.isEmpty())
        {
            Log.d(TAG,"Not signed in, please sign in first");
            return;
        }

        try {
            Log.d("JSON : ",this.readJsonFromFile().toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // If save.json is missing, nothing is uploaded and isUploading stays false.
            Task<Void> upload = userDocument.set(readJsonFromFile());
            isUploading = true;
            // Cleared on both success and failure, since the result is not checked.
            upload.addOnCompleteListener(task -> isUploading = false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the remote document, not the local save. The game learns the outcome through
     * the FIR_DeleteSuccess or FIR_DeleteFailed custom event.
     */
    private void resetData()
    {
        if(userID.isEmpty())
        {
            Log.d(TAG,"Not signed in, please sign in first");
            return;
        }

        userDocument.delete().addOnCompleteListener(task ->
        {
            if (task.isSuccessful())
            {
                Log.d(TAG, "Successfully deleted user document");
                AppActivity.dispatchCustomEvent("FIR_DeleteSuccess");
            }
            else
            {
                Log.d(TAG, "Failed to delete user document");
                AppActivity.dispatchCustomEvent("FIR_DeleteFailed");
            }
        });
    }

    //UPDATE STATE
    private void updateState(FirebaseUser _currentUser)
    {
        Log.d(TAG,"updateState()");
        if( _currentUser != null )
        {
            is_signed_in = true;
            email = _currentUser.getEmail();
            userID = _currentUser.getUid();
            // Each user's save lives at users/<uid> in Firestore. All later get, set and delete
            // calls go through this reference.
            userDocument = db.collection("users").document(userID);
        }
        else
        {
            is_signed_in = false;
            email = "";
            userID = "";
            userDocument = null;
        }

        // Cleared in both branches, so a signed-out result also ends the connecting state.
        isConnecting = false;
    }

    //============================================================================================================ STATIC CALLBACKS

    public static boolean IsConnecting()
    {
        return firManager.isConnecting;
    }

    public static boolean IsSignedIn()
    {
        return firManager.is_signed_in;
    }

    public static void SignIn()
    {
        firManager.signIn();
    }

    public static void SignOut()
    {
        firManager.signOut();
    }

    public static String GetUserID()
    {
        return firManager.userID;
    }

    public static String GetUserEmail()
    {
        return firManager.email;
    }

    //DOWNLOADING

    public static void Download()
    {
        firManager.loadData();
    }

    /**
     * Returns the int stored under entryName in the last downloaded data. For example,
     * progress_data {"level":5} gives 5 for "level" and 0 for "coins". It also returns 0 when
     * nothing is downloaded or the value cannot convert to int, so a stored 0 looks the same as
     * missing data.
     */
    public static int getServerProgress(String entryName)
    {
        if (progress_data != null)
        {

            if (progress_data.has(entryName))
            {
                try
                {
                    return progress_data.getInt(entryName);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        Log.i("FIRManager", "Server Progress is empty.");
        return 0;
    }

    /**
     * Polled by the game after Download, because loadData returns before the Firestore task
     * completes.
     */
    public static boolean IsDownloading()
    {
        return firManager.isDownloading;
    }

    //UPLOADING

    public static void SaveData()
    {
        firManager.saveData();
    }

    /**
     * True only between a successful read of save.json and the completion of its upload.
     */
    public static boolean IsUploading()
    {
        return firManager.isUploading;
    }

    //RESETTING

    public static void ResetData()
    {
        firManager.resetData();
    }
}
