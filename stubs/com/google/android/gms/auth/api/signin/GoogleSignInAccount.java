// Stand-in for a Google account chosen at sign-in, which is not served here. Its id token is a
// plain JSON object naming the account, which the FirebaseAuth stand-in reads.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class GoogleSignInAccount implements Serializable {
    private final String id;
    private final String email;

    public GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        // Real id tokens are signed JWTs, given only when requested.
        return new JSONObject(Map.of("sub", id, "email", email)).toString();
    }
}
