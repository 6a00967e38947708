/*
 * Tests MainActivity's search screen: the count shown through the data binding, the number line
 * and registration link, the daily reset of the search allowance, the path into the public list,
 * the privacy dialog, the invite share and the removal of the user's own number. State is prepared
 * in two shared preference files and, for removal, in a Firebase entry under Testing/<country>.
 * Each test then starts a new activity through start, which drains the main looper before
 * returning.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.databinding.FragmentSearchBinding;
import com.melvedor.friendsearchtool.friendfinderforwatsap.models.PhoneEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Key of the remaining search count in the be_CounterSearchNumber file.
     */
    static final String K = "be_search_count_number_variable";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * prefs holds the daily marker under "true", startDate, the saved entry key, the country and
     * the skipped flag, while counter holds the search count under K.
     */
    final SharedPreferences prefs = app.getSharedPreferences("UniquePrefs111", 0);
    final SharedPreferences counter = app.getSharedPreferences("be_CounterSearchNumber", 0);

    /**
     * The uNumber extra carries the user's registered number; null means no number was passed.
     */
    static MainActivity start(String number) {
        Intent i = new Intent().putExtra("uNumber", number);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The selected country name, which the public-list screen should receive as its argument.
     */
    static String country(MainActivity a) {
        return ((CountryCodePicker) a.findViewById(R.id.ccp_picker)).getSelectedCountryName();
    }

    static void tap(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Finds the binding attached to the layout from one of its views and reads countText through
     * it rather than by id.
     */
    static String count(MainActivity a) {
        View v = a.findViewById(R.id.txt_add_num);
        return ((FragmentSearchBinding) DataBindingUtil.findBinding(v)).countText.getText().toString();
    }

    @Test
    public void mainScreenShowsCountAndNumberLine() {
        // With the daily marker unset, the stored count 3 is shown unchanged.
        counter.edit().putInt(K, 3).apply();
        MainActivity a = start(null);
        assertEquals("3", count(a));
        // Without granted permissions the screen asks for both contact permissions, in this order,
        // when it starts.
        assertArrayEquals(new String[]{READ_CONTACTS, WRITE_CONTACTS},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(a.getString(R.string.text), text(a, R.id.txt_add_num));
        a.findViewById(R.id.txt_add_num).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        // The registration intent carries came_from_main set to 2.
        assertEquals(2, next.getIntExtra("came_from_main", 0));

        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS);
        // Once permissions are granted none is requested, and a passed number replaces the
        // add-number prompt and makes the remove option visible.
        a = start("+4915112345");
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals("Your Number   : +4915112345", text(a, R.id.txt_add_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.remove_your_number).getVisibility());
    }

    @Test
    public void dailyStateAndOnceADayReset() {
        // With the marker at 1 and the count at 0, starting the screen sets both the count and the
        // marker to 5.
        prefs.edit().putInt("true", 1).apply();
        counter.edit().putInt(K, 0).apply();
        MainActivity a = start(null);
        assertEquals("5", count(a));
        assertEquals(5, counter.getInt(K, 0));
        assertEquals(5, prefs.getInt("true", 0));
        // A count written after that reset is shown as it is on the next start, so the reset does
        // not repeat.
        counter.edit().putInt(K, 2).apply();
        assertEquals("2", count(start(null)));

        // Dates 25 hours apart: updateDailyState puts the marker back to 1 and stores today's date
        // as startDate in dd-MMM-yyyy form.
        long h = 3600000L;
        a.updateDailyState(new Date(0), new Date(25 * h));
        assertEquals(1, prefs.getInt("true", 0));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()),
                prefs.getString("startDate", ""));
        // Two equal dates raise the marker from 1 to 2.
        a.updateDailyState(new Date(0), new Date(0));
        assertEquals(2, prefs.getInt("true", 0));
    }

    @Test
    public void searchFriendsGoesToPublicListOrSaysWhyNot() {
        MainActivity a = start(null);
        // Captured before the click so it can be compared with the argument the public-list
        // fragment receives.
        String country = country(a);
        a.findViewById(R.id.rel_search_friends).performClick();
        idle();
        assertEquals("Public List numbers", a.toolbar.getTitle().toString());
        assertEquals(country, a.navHostFragment.getChildFragmentManager()
                .getPrimaryNavigationFragment().getArguments().getString("country"));

        // With no searches left, the search shows the 24-hour wait message; with 5 left but no
        // active network, it reports the missing connection instead.
        counter.edit().putInt(K, 0).apply();
        assertEquals("Out of searches! Sorry you need to wait 24hrs before your search counter"
                + " resets", snackbarOnSearch(start(null)));
        counter.edit().putInt(K, 5).apply();
        a = start(null);
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals("No Internet Connection", snackbarOnSearch(a));
    }

    private static String snackbarOnSearch(MainActivity a) {
        a.findViewById(R.id.rel_search_friends).performClick();
        idle();
        // The Snackbar's text view is found by the Material library's id within the activity's
        // view tree.
        return text(a, com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void privacyDialogAndInvite() throws Exception {
        MainActivity a = start(null);
        a.findViewById(R.id.rel_privacy).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView policy = d.findViewById(R.id.be_privacy_text_main);
        // The policy text loads asynchronously, so the loop polls up to 100 times at 20 ms until
        // it has content.
        for (int i = 0; i < 100 && policy.length() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(policy.getText().toString().contains("Removing your number"));
        // The dialog's own button must dismiss it.
        d.findViewById(R.id.be_button_privacy).performClick();
        assertFalse(d.isShowing());

        a.findViewById(R.id.invite_link).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text, wrapped in a chooser, must contain the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(a.getPackageName()));
    }

    @Test
    public void removeYourNumberDeletesTheEntry() {
        // An entry pushed under Testing/Germany, with its key and country saved in prefs, is the
        // record the remove action deletes.
        DatabaseReference germany = FirebaseDatabase.getInstance().getReference("Testing")
                .child("Germany");
        DatabaseReference entry = germany.push();
        entry.setValue(new PhoneEntry("+4915112345", "male"));
        prefs.edit().putString("key_data", entry.getKey()).putString("country", "Germany").apply();
        MainActivity a = start("+4915112345");
        a.findViewById(R.id.remove_your_number).performClick();
        tap(AlertDialog.BUTTON_POSITIVE);
        // A one-element array lets the anonymous listener write the count; -1 shows that no
        // callback has run.
        long[] left = {-1};
        germany.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                left[0] = s.getChildrenCount();
            }

            public void onCancelled(DatabaseError e) {
            }
        });
        // Draining the looper delivers the listener's callback before the assertions.
        idle();
        assertEquals(0, left[0]);
        // After removal the skipped flag is 1, the remove option is gone and the add-number prompt
        // is back.
        assertEquals(1, prefs.getInt("skipped", 0));
        assertEquals(View.GONE, a.findViewById(R.id.remove_your_number).getVisibility());
        assertEquals(a.getString(R.string.text), text(a, R.id.txt_add_num));
    }
}
