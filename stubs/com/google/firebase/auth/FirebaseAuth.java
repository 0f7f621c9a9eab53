// Stand-in for Firebase Auth, which is not served here. Signing in with a Google credential makes
// its account the current user, whose uid is derived from the account id, so the same account
// always gets the same uid; a credential that names no account fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        try {
            // The token is read as plain JSON with a sub field, not verified as a signed Google ID
            // token as Firebase Auth does.
            JSONObject token = new JSONObject(credential.idToken);
            String uid = UUID.nameUUIDFromBytes(("google:" + token.getString("sub")).getBytes(StandardCharsets.UTF_8)).toString();
            currentUser = new FirebaseUser(uid, token.optString("email"));
            return Tasks.forResult(currentUser);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
