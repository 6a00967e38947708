// Stand-in for a Firebase Authentication user (a sign-in service, not served here).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String phoneNumber;

    FirebaseUser(FirebaseAuth auth, String phoneNumber) {
        this.auth = auth;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Deletes the account, which signs it out of its FirebaseAuth. */
    public Task<Void> delete() {
        if (auth.user == this) {
            auth.user = null;
        }
        // Always succeeds at once; in Firebase this task can fail.
        return Tasks.forResult(null);
    }
}
