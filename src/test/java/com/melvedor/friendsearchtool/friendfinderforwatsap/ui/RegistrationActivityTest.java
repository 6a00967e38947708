/*
 * Tests RegistrationActivity against the stub phone sign-in. That stub logs each SMS code under
 * the PhoneAuthStandIn tag and checks codes against the ones it sent. The flow is number and
 * gender, a confirm dialog, SMS code entry, sign-in, a database write and a MainActivity start.
 * The skippedtrue extra is 2 after sign-in and 1 after skipping. Helpers act on the field a, so
 * launch must run first.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.models.PhoneEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    // ccp_reg defaults to India (+91).
    private static final String NUMBER = "9876543210";

    /**
     * The activity from the latest launch. Every helper reads it.
     */
    private Activity a;

    private Activity launch(Intent intent) {
        a = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        return a;
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // Idles so posted results, such as sign-in tasks and dialogs, are applied before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickMale() {
        ((RadioGroup) a.findViewById(R.id.gender_main)).getChildAt(0).performClick();
    }

    private void clickAdd() {
        // The add button lives in the confirm dialog, not the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_button_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next start and checks that it targets MainActivity with skippedtrue equal to
     * skipped. A missing extra reads as 0.
     */
    private Intent main(int skipped) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(skipped, i.getIntExtra("skippedtrue", 0));
        return i;
    }

    /**
     * Errors for both the number and the SMS code are set on et_country.
     */
    private CharSequence numberError() {
        return ((EditText) a.findViewById(R.id.et_country)).getError();
    }

    private SharedPreferences prefs() {
        return a.getSharedPreferences("UniquePrefs111", 0);
    }

    @Test
    public void signUpWithSmsCode() {
        launch(null);
        type(R.id.et_country, NUMBER);
        pickMale();
        click(R.id.btn_reg_next);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickAdd();
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthStandIn");
        // The code is the last six characters of the newest log line.
        String msg = sms.get(sms.size() - 1).msg;
        assertTrue(msg.startsWith("SMS to +91" + NUMBER + ": code "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.findViewById(R.id.et_layout_code).isShown());
        // Picks a code that must be wrong: 000000, or 111111 if the real code is 000000.
        type(R.id.et_code, "000000".equals(msg.substring(msg.length() - 6)) ? "111111" : "000000");
        click(R.id.btn_reg_next);
        assertEquals("Invalid code.", numberError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        type(R.id.et_code, msg.substring(msg.length() - 6));
        click(R.id.btn_reg_next);
        assertEquals("+91" + NUMBER, main(2).getStringExtra("uNumber"));
        assertEquals("India", prefs().getString("country", null));
        PhoneEntry[] entry = new PhoneEntry[1];
        // key_data holds the child key of the new entry under Testing/India. The read is delivered
        // by the idle below.
        FirebaseDatabase.getInstance().getReference("Testing").child("India")
                .child(prefs().getString("key_data", "none"))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        entry[0] = snapshot.getValue(PhoneEntry.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+91" + NUMBER, entry[0].getPhoneNo());
        assertEquals("Male", entry[0].getGender());
        // A signed-in user is routed straight on with the number.
        launch(null);
        assertEquals("+91" + NUMBER, main(2).getStringExtra("uNumber"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void inputChecks() {
        launch(null);
        click(R.id.btn_reg_next);
        assertEquals("Invalid phone number.", numberError().toString());
        // Five digits pass the first check but fail once the dialog confirms, and no SMS is
        // logged.
        type(R.id.et_country, "12345");
        click(R.id.btn_reg_next);
        assertEquals("Select gender", ShadowToast.getTextOfLatestToast());
        pickMale();
        click(R.id.btn_reg_next);
        clickAdd();
        assertEquals("Invalid phone number.", numberError().toString());
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthStandIn").isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        // Resetting makes getLatestDialog null unless a new dialog opens.
        ShadowDialog.reset();
        // With no network, the screen shows a snackbar and opens no dialog.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.btn_reg_next);
        TextView bar = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("No Internet Connection", bar.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void skipAndRouting() {
        launch(null);
        assertTrue(a.findViewById(R.id.btn_reg_skip).isShown());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(R.id.btn_reg_skip);
        // Skipping stores skipped=1, and a later launch forwards with skippedtrue 1 and finishes.
        assertEquals(1, prefs().getInt("skipped", 0));
        main(1);
        launch(null);
        main(1);
        assertTrue(a.isFinishing());
        // The came_from_main extra stops forwarding and hides the skip button.
        launch(new Intent().putExtra("came_from_main", 2));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.findViewById(R.id.btn_reg_skip).isShown());
    }
}
