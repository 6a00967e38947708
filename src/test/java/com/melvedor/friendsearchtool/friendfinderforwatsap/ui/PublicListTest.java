/*
 * Tests the public number list that MainActivity fills from the Firebase Testing/<country> node.
 * The helpers start, idle, tap, country, text and K come from MainScreenTest. Each search spends
 * one unit from the be_CounterSearchNumber preferences. Rows open dialogs that either insert a
 * contact or prefill the message screen.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.Intents.Insert;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.models.PhoneEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.melvedor.friendsearchtool.friendfinderforwatsap.ui.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicListTest {

    /**
     * Opens the list screen and idles so the database read and the fragment transaction finish
     * before the RecyclerView is looked up.
     */
    private static RecyclerView search(MainActivity a) {
        a.findViewById(R.id.rel_search_friends).performClick();
        idle();
        return a.findViewById(R.id.recycler_view);
    }

    private static String row(RecyclerView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * Opens row i's dialog, taps neutral then positive, and pops the intent that results.
     */
    private static Intent addAsContact(MainActivity a, RecyclerView list, int i) {
        list.getChildAt(i).performClick();
        tap(AlertDialog.BUTTON_NEUTRAL);
        tap(AlertDialog.BUTTON_POSITIVE);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listSpendsASearchAndRowsOfferContactOrMessage() {
        MainActivity a = start(null);
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Testing")
                .child(country(a));
        // Push keys sort by creation time, so +111 is row 0 and +222 is row 1.
        ref.push().setValue(new PhoneEntry("+111", "male"));
        ref.push().setValue(new PhoneEntry("+222", "female"));
        RecyclerView list = search(a);
        assertEquals(2, list.getChildCount());
        // The last part of the name follows the 1-based row: row 1 gives @2, and row 0 gives @1
        // below.
        assertEquals("FriendFinderContact@1@2", row(list, 1, R.id.pub_name));
        assertEquals("+222", row(list, 1, R.id.pub_number));
        assertEquals("female", row(list, 1, R.id.pub_gender));
        // One search with results leaves the counter at 4.
        assertEquals(4, a.getSharedPreferences("be_CounterSearchNumber", 0).getInt(K, 0));

        Intent insert = addAsContact(a, list, 0);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("FriendFinderContact@1@1", insert.getStringExtra(Insert.NAME));
        assertEquals("+111", insert.getStringExtra(Insert.PHONE));
        shadowOf(a).receiveResult(insert, Activity.RESULT_OK, null);
        assertEquals("Added Contact", ShadowToast.getTextOfLatestToast());
        // Of the two add attempts on row 0, the first confirmed and the second cancelled, one row
        // is left. Row 0 is now +222, as the message check below shows.
        shadowOf(a).receiveResult(addAsContact(a, list, 0), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Direct Message", a.toolbar.getTitle().toString());
        assertEquals("+222", text(a, R.id.et_country));

        // Back from the message screen: the same rows, and no second search spent.
        a.onBackPressed();
        idle();
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildCount());
        assertEquals(4, a.getSharedPreferences("be_CounterSearchNumber", 0).getInt(K, 0));
    }

    @Test
    public void leavingBeforeTheListArrivesDoesNotCrash() {
        // The first pass has an empty country, and the second has one pushed number.
        for (int entries = 0; entries < 2; entries++) { // an empty country, then one with a number
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
            if (entries > 0) {
                FirebaseDatabase.getInstance().getReference("Testing").child(country(c.get()))
                        .push().setValue(new PhoneEntry("+111", "male"));
            }
            c.get().findViewById(R.id.rel_search_friends).performClick();
            // Attaches the list fragment before teardown, so the idle after destroy delivers the
            // database result to a destroyed screen. The test passes only if nothing throws.
            c.get().navHostFragment.getChildFragmentManager().executePendingTransactions();
            c.pause().stop().destroy();
            idle();
        }
    }

    @Test
    public void emptyCountryToastsAndSpendsNoSearch() {
        MainActivity a = start(null);
        search(a);
        assertEquals("No phone numbers in this category", ShadowToast.getTextOfLatestToast());
        // The default of 5 means an unwritten counter and one left at 5 both pass.
        assertEquals(5, a.getSharedPreferences("be_CounterSearchNumber", 0).getInt(K, 5));
    }
}
