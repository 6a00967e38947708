// Stand-in for Firebase Authentication (a sign-in service, not served here): phone sign-in checked against the codes this process sent.
package com.google.firebase.auth;

import android.app.ActivityThread;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseAuth {
    private static final Map<Object, FirebaseAuth> ALL = new WeakHashMap<>();
    // verification id -> {phone number, code}
    final Map<String, String[]> sent = new HashMap<>();
    FirebaseUser user;

    /** One per running Application, so each new Application starts signed out. */
    public static synchronized FirebaseAuth getInstance() {
        return ALL.computeIfAbsent(ActivityThread.currentApplication(), a -> new FirebaseAuth());
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    /**
     * Completes at once against codes sent in this process, with no network call, unlike Firebase.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] s = sent.get(credential.verificationId);
        if (s == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                    "Unknown verification id."));
        }
        if (!s[1].equals(credential.code)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The SMS verification code is invalid."));
        }
        user = new FirebaseUser(this, s[0]);
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        user = null;
    }
}
