// Stand-in for Firebase phone verification (a sign-in service, not served here): the "SMS" with the code is written to the log (tag PhoneAuthStandIn).
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.firebase.FirebaseException;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final FirebaseAuth auth;

    private PhoneAuthProvider(FirebaseAuth auth) {
        this.auth = auth;
    }

    public static PhoneAuthProvider getInstance() {
        return new PhoneAuthProvider(FirebaseAuth.getInstance());
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String number, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(number, timeout, unit, activity, callbacks, null);
    }

    /** Sends a fresh 6-digit code for a new verification id; the callbacks hear of it later on the main looper. */
    public void verifyPhoneNumber(String number, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        // Unlike Firebase, this stub ignores the timeout, unit, activity and resend token, and
        // never calls onVerificationCompleted, so a caller can only finish by taking the id from
        // onCodeSent and building a credential with the typed code.
        Handler main = new Handler(Looper.getMainLooper());
        if (number == null || !number.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "Not a phone number in E.164 form: " + number)));
            return;
        }
        String id = UUID.randomUUID().toString();
        String code = Integer.toString(1_000_000 + RANDOM.nextInt(1_000_000)).substring(1);
        auth.sent.put(id, new String[]{number, code});
        Log.i("PhoneAuthStandIn", "SMS to " + number + ": code " + code);
        main.post(() -> callbacks.onCodeSent(id, new ForceResendingToken()));
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
