// Stand-in for a Firebase Auth credential, which is not served here: it carries the id token.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
