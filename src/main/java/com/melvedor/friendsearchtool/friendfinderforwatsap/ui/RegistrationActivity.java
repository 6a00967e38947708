/*
 * Phone-number registration screen built on Firebase phone authentication. onCreate wires the
 * pickers, the gender group and the verification callbacks, and onStart may forward straight to
 * MainActivity based on the "skipped" preference and the current Firebase user. The Next button
 * validates input and connectivity and then opens a dialog whose add button requests an SMS code.
 * onCodeSent swaps the form for a code field, and either a typed code or automatic verification
 * ends in signInWithCredential. signInWithCredential pushes a PhoneEntry under Testing/<country>,
 * saves its key and the country, and opens MainActivity. Skip records skipped=1 instead.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melvedor.friendsearchtool.friendfinderforwatsap.FriendSearch;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.models.PhoneEntry;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.hbb20.CountryCodePicker;

import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {


    EditText phoneEditText;
    AlertDialog dialog;
    SharedPreferences preferences;
    String countryName;
    /**
     * Read from the came_from_main extra. Only the value 2 is tested: it hides Skip and stops
     * onStart from forwarding. When the extra is absent the value is 5.
     */
    int cameFromMain;
    RadioButton genderButton;
    /**
     * Set only by the radio group's change listener, so it stays null until the user changes the
     * selection. validateInputs rejects a null or empty value.
     */
    String gender;
    RadioGroup genderGroup;
    /**
     * Filled from carrierPicker when the dialog's add button is pressed. The same value is reused
     * for resending the code and is stored in the PhoneEntry.
     */
    String fullNumber;
    /**
     * Supplies countryName, which becomes the database child key. carrierPicker below is a
     * separate picker bound to the phone field and supplies the dialing prefix.
     */
    CountryCodePicker countryPicker;
    private FirebaseAuth firebaseAuth;
    private CountryCodePicker carrierPicker;
    /**
     * Built by createVerificationCallbacks in onCreate. Every verifyPhoneNumber call in this class
     * reports through this object.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    private String logTag = "TaagggTeest";





    /**
     * On success, stores a PhoneEntry under Testing/<countryName> with a fresh push key, saves
     * that key as "key_data" and the country, and opens MainActivity with skippedtrue=2.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(logTag, "signInWithCredential:success");

                            FirebaseUser user = task.getResult().getUser();
                            // Starts as a one-space string and is replaced only when the auth
                            // result carries a user. It reaches MainActivity as the uNumber extra.
                            String userNumber = " ";
                            if (user != null) {
                                userNumber = user.getPhoneNumber();
                            }

                            // push() creates a new unique child key on each successful sign-in, so
                            // signing in again adds another entry instead of overwriting the
                            // previous one.
                            DatabaseReference entryRef = FirebaseDatabase.getInstance().
                                    getReference("Testing").child(countryName).push();
                            // Stores the number typed in the dialog (fullNumber), not the number
                            // Firebase reports for the user. It also stores the gender chosen in
                            // the radio group.
                            PhoneEntry entry = new PhoneEntry(fullNumber, gender);
                            entryRef.setValue(entry);

                            SharedPreferences.Editor editor = preferences.edit();
                            // Keeps the generated push key under key_data and the country under
                            // country. apply() writes these to disk asynchronously.
                            editor.putString("key_data", entryRef.getKey());
                            editor.putString("country", countryName);
                            editor.apply();
                            startActivity(new Intent(RegistrationActivity.this, MainActivity.class)
                                    .putExtra("skippedtrue", 2)
                                    .putExtra("uNumber",userNumber));
                            // Finishing removes registration from the back stack, so Back from
                            // MainActivity does not return here.
                            finish();
                        } else {

                            Log.w(logTag, "signInWithCredential:failure", task.getException());
                            // Only an invalid-code failure is shown to the user, on the phone
                            // field. Other sign-in failures are only logged.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                phoneEditText.setError("Invalid code.");
                            }
                        }
                    }
                });
    }

    /**
     * Requests an SMS code with a 60-second timeout, bound to this activity. Results arrive in
     * verificationCallbacks: onCodeSent, onVerificationCompleted or onVerificationFailed.
     */
    private void sendVerificationCode(String number) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                number,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                RegistrationActivity.this,                 // Activity (for callback binding)
                verificationCallbacks);        // OnVerificationStateChangedCallbacks
    }

    /**
     * Same request as sendVerificationCode, but it passes the ForceResendingToken received in
     * onCodeSent so that a new SMS is sent for the same number.
     */
    private void resendVerificationCode(String number, PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                number,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                RegistrationActivity.this,                 // Activity (for callback binding)
                verificationCallbacks,        // OnVerificationStateChangedCallbacks
                token);

    }

    /**
     * Combines the verification ID from onCodeSent with the typed code into a credential and signs
     * in with it.
     */
    private void verifyCode(String verificationId, String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);

    }

    /**
     * Returns false when there is no active network or it is neither connected nor connecting.
     * Otherwise it returns true only if the mobile or the Wi-Fi network is connected or
     * connecting. For example, an active Ethernet link with both Wi-Fi and mobile down gives
     * false.
     */
    private boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetwork = null;
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager leaves activeNetwork null, so the method returns false. The
        // else branch dereferences cm only after activeNetwork has been found non-null.
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }

        if ((activeNetwork == null) || (!activeNetwork.isConnectedOrConnecting()))
        {
            return false;
        }
        else
        {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if(networkInfo != null && networkInfo.isConnectedOrConnecting())
            {
                return true;
            }
            else
            {
                return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
            }

        }
    }

    /**
     * Checks only that the phone field is non-empty and that a gender string exists. Number format
     * is checked later by carrierPicker in the dialog.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            phoneEditText.setError("Invalid phone number.");
            return false;
        }
        if (!(gender == null) && !(gender.isEmpty())) {
            return true;
        }
        Toast.makeText(this, "Select gender", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Keeps countryName in step with the picker. The value is written to preferences and used as
     * the database path segment.
     */
    private void updateCountryName() {
        countryName = countryPicker.getSelectedCountryName();
    }

    /**
     * Builds an empty AlertDialog, shows it, then installs reg_warn_dialog on its window. The add
     * button validates the full number and requests a code. Any exception while building is
     * printed and the screen stays as it is.
     */
    public void showWarningDialog(Context context) {

        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            dialog = alertDialogBuilder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.fade_anim;
            }
            dialog.setCancelable(true);
            dialog.show();
            Window window = dialog.getWindow();

            try {
                // The layout is set after show(), so it replaces the content the dialog installs
                // when first shown.
                window.setContentView(R.layout.reg_warn_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Clearing these two flags lets views in the custom layout take focus and bring up
                // the keyboard.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the layout failed to install, these lookups return null. The resulting exception
            // from setOnClickListener is caught by the outer catch.
            Button addButton = window.findViewById(R.id.add_button_dialog);
            Button skipButton = window.findViewById(R.id.skip_button_dialog);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // carrierPicker is bound to phoneEditText, so this combines the selected
                    // dialing prefix with the digits typed there. An invalid result marks the
                    // phone field instead.
                    fullNumber = carrierPicker.getFullNumberWithPlus();
                    if (!fullNumber.trim().isEmpty() && carrierPicker.isValidFullNumber()) {

                        try {
                            // The dialog stays open here. onCodeSent dismisses it once the SMS is
                            // on its way.
                            sendVerificationCode(fullNumber);

                        } catch (Exception e) {
                            Toast.makeText(RegistrationActivity.this, "Error with number", Toast.LENGTH_SHORT).show();

                        }


                    } else {
                        phoneEditText.setError("Invalid phone number.");
                    }

                }
            });

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skip only closes the dialog. The user stays on the registration form.
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Creates the callbacks that drive the rest of the flow. This must run before
     * sendVerificationCode, which it does because onCreate calls it.
     */
    public void createVerificationCallbacks() {
        verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.d(logTag, "onVerificationCompleted:" + credential);
                Toast.makeText(RegistrationActivity.this, "Verification Completed", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = preferences.edit();
                // skipped=3 is written before sign-in finishes. onStart treats 3 as registered and
                // forwards to MainActivity on later launches even if no Firebase user exists.
                editor.putInt("skipped", 3);
                editor.putString("country", countryName);
                editor.apply();
                signInWithCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.w(logTag, "onVerificationFailed", e);
                Toast.makeText(RegistrationActivity.this, "Verification Failed", Toast.LENGTH_SHORT).show();
                // A malformed number is flagged on the field and a quota error shows a snackbar.
                // Any other failure gets only the toast.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    phoneEditText.setError("Invalid phone number.");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Snackbar.make(findViewById(android.R.id.content), "Quota exceeded.",
                            Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                EditText editText = findViewById(R.id.et_code);
                Log.d(logTag, "onCodeSent:" + verificationId);
                // Hides the number-entry views and shows the code field. The screen moves from
                // number entry to code entry.
                findViewById(R.id.ccp_reg).setVisibility(View.GONE);
                findViewById(R.id.et_layout_1).setVisibility(View.GONE);
                findViewById(R.id.title3).setVisibility(View.GONE);
                // Dismissal is skipped when the dialog is not showing or the activity is
                // finishing, since there is then no live window to remove.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                findViewById(R.id.et_layout_code).setVisibility(View.VISIBLE);
                // The resend button appears 10,000 ms (10 s) after the code is sent. The Handler
                // posts to the looper of the thread that delivered this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.btn_resend_code).setVisibility(View.VISIBLE);

                    }
                }, 10000);
                // The listener captures this call's token, so a resend uses the most recent token
                // delivered.
                findViewById(R.id.btn_resend_code).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resendVerificationCode(fullNumber, token);
                    }
                });
                // This replaces the activity's own listener on btn_reg_next. After a code is sent,
                // Next verifies the code instead of running onClick's validation and dialog.
                findViewById(R.id.btn_reg_next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String code = editText.getText().toString();
                        // An empty field is rejected before any credential is built.
                        // getText().toString() does not return null, so the empty check is the one
                        // that takes effect.
                        if (code == null || code.equals("")) {
                            Toast.makeText(RegistrationActivity.this, "Invalid Code", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        verifyCode(verificationId, code);

                    }
                });

                Toast.makeText(RegistrationActivity.this, "Code Sent", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            // Next runs input validation, then the connectivity check, and only then opens the
            // dialog that can request a code.
            case R.id.btn_reg_next:

                if (!validateInputs()) {
                    return;
                }
                if (!isNetworkAvailable(this)) {
                    Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_LONG).show();

                    return;
                }
                if (validateInputs()) {

                    showWarningDialog(this);
                }
                break;
            case R.id.btn_reg_skip:
                // skipped=1 makes onStart forward straight to MainActivity with skippedtrue=1 on
                // later launches, unless came_from_main is 2.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("skipped", 1);
                editor.apply();

                startActivity(new Intent(this, MainActivity.class)
                        .putExtra("skippedtrue", 1));



                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        firebaseAuth = FirebaseAuth.getInstance();
        countryPicker = findViewById(R.id.ccp_country_reg);
        ((FriendSearch) getApplication()).getAppComponent().inject(this);

        Intent oldIntent = getIntent();
        // The default 5 applies when the extra is absent. Any value other than 2 takes the normal
        // routing in onStart.
        cameFromMain = oldIntent.getIntExtra("came_from_main", 5);
        phoneEditText = findViewById(R.id.et_country);
        carrierPicker = findViewById(R.id.ccp_reg);

        // Registering the field lets carrierPicker read, validate and format the digits typed into
        // it.
        carrierPicker.registerCarrierNumberEditText(phoneEditText);

        findViewById(R.id.btn_reg_next).setOnClickListener(this);
        findViewById(R.id.btn_reg_skip).setOnClickListener(this);

        genderGroup = findViewById(R.id.gender_main);
        // Holds the initially checked button, or null when the checked id is -1. gender is not
        // filled from it, so a preselected button still needs a change event before validation
        // passes.
        genderButton = findViewById(genderGroup.getCheckedRadioButtonId());
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                genderButton = findViewById(checkedId);
                gender = genderButton.getText().toString();
            }
        });
        // Initial value for the case where the user never changes the country. The listener below
        // keeps it current afterwards.
        countryName = countryPicker.getSelectedCountryName();
        countryPicker.setOnCountryChangeListener(() -> updateCountryName());



        // Must run before any button can call sendVerificationCode, since that call passes
        // verificationCallbacks.
        createVerificationCallbacks();

    }
    /**
     * Routing traces: with came_from_main=2 the Skip button is hidden and the screen stays. With
     * skipped=1 and no user, it goes to MainActivity with skippedtrue=1. With skipped=3, or any
     * signed-in user, it goes with skippedtrue=2. With skipped=0 and no user, it stays.
     */
    @Override
    public void onStart() {
        super.onStart();

        int skipped = preferences.getInt("skipped", 0);
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (cameFromMain == 2) {
            findViewById(R.id.btn_reg_skip).setVisibility(View.GONE);
        } else {


            if (!(skipped == 3) && (currentUser == null)) {
                if (skipped == 1) {
                    startActivity(new Intent(this, MainActivity.class)
                            .putExtra("skippedtrue", 1));
                    finish();
                }
            } else {
                // Used when skipped is 3 but no Firebase user is signed in.
                String uNumber = "number not added";
                if (currentUser != null){
                    Log.d(logTag, "onStart:           " + currentUser.getPhoneNumber());
                    uNumber = currentUser.getPhoneNumber();
                }
                startActivity(new Intent(this, MainActivity.class)
                        .putExtra("skippedtrue", 2)
                        .putExtra("uNumber", uNumber));
                finish();


            }
        }

    }
}
