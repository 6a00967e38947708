/*
 * Exercises the two contact screens reached from MainActivity: the WhatsApp contacts picker with
 * its search box, and the list of numbers the app added, with its bulk delete. Each test seeds
 * rows into the contacts provider, opens the screen through DirectMessageTest's open and click
 * helpers, and reads the RecyclerView back as "name number;" strings. The delete tests count
 * matching provider rows before and after, with the network present and with it removed.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import static com.melvedor.friendsearchtool.friendfinderforwatsap.ui.DirectMessageTest.click;
import static com.melvedor.friendsearchtool.friendfinderforwatsap.ui.DirectMessageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.contacts.ContactsStandInProvider;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsScreensTest {

    /**
     * Matches rows whose display name starts with FriendFinderContact@, because count binds that
     * prefix pattern to the placeholder; this is how the added numbers are told apart from all
     * other rows.
     */
    private static final String MARKED = "display_name like ?";

    @Before
    public void contacts() {
        // Registered before each test so that every seed, screen query and count in that test goes
        // through this provider under the contacts authority.
        Robolectric.setupContentProvider(ContactsStandInProvider.class, "com.android.contacts");
    }

    /**
     * Inserts one data row; mime decides whether it is a phone row or another kind, and account
     * marks its origin, com.whatsapp being the one the picker lists.
     */
    private static void seed(String name, String number, String mime, String account) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("data1", number);
        v.put("data2", 2);
        v.put("mimetype", mime);
        v.put("account_type", account);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
    }

    /**
     * Phone rows are the common case, so this overload fixes the phone MIME type.
     */
    private static void seed(String name, String number, String account) {
        seed(name, number, "vnd.android.cursor.item/phone_v2", account);
    }

    /** The rows the list shows, as "name number". */
    private static String rows(MainActivity activity, int list) {
        // Only rows the RecyclerView has laid out as children are read, so the result reflects
        // what is on screen rather than the adapter's full data.
        RecyclerView view = activity.findViewById(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            s.append(((TextView) row.findViewById(R.id.tv_title_1)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.item_txt_message)).getText()).append(';');
        }
        return s.toString();
    }

    /** Whether a TextView with this text is shown in the tree. */
    private static boolean shows(View v, String text) {
        // Requires an exact match of the whole text; the recursion covers every descendant,
        // whether or not it is visible.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clicks the positive button of the newest dialog, then drains the looper so the work the
     * click posts runs before the next assertion.
     */
    private static void okLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null where counts every data row; otherwise the prefix pattern is bound to the one
     * placeholder in MARKED.
     */
    private static int count(String where) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                null, where, where == null ? null : new String[]{"FriendFinderContact@%"}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void listsWhatsAppContactsSearchesAndOpensDirectMessage() {
        // Two WhatsApp phone rows, a phone row from another account and a WhatsApp email row: only
        // the first two may be listed, so both the account and the MIME type are filtered on.
        seed("Alice", "9876543210", "com.whatsapp");
        seed("bob", "9123456789", "com.whatsapp");
        seed("Carol", "9000000001", "com.google");
        seed("Alice", "alice@mail.com", "vnd.android.cursor.item/email_v2", "com.whatsapp");
        MainActivity activity = open(R.id.rel_direct_chat);
        click(activity, R.id.button_select_from_contacts);
        int list = R.id.recycler_view_contacts;
        assertEquals("Alice 9876543210;bob 9123456789;", rows(activity, list));

        MenuItem item = activity.toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Query "BO" leaves only bob, so the search ignores case; clearing the query brings the
        // full list back.
        search.setQuery("BO", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bob 9123456789;", rows(activity, list));
        search.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alice 9876543210;bob 9123456789;", rows(activity, list));

        // The field keeps "Al1" after ' x' and '+1' are appended, so those appends are refused,
        // and a 41-character text is cut to 40 characters.
        EditText field = search.findViewById(R.id.search_src_text);
        field.setText("Al1");
        field.append(" x");
        field.append("+1");
        assertEquals("Al1", field.getText().toString());
        field.setText("a1234567890123456789012345678901234567890");
        assertEquals(40, field.length());
        field.setText("");
        shadowOf(Looper.getMainLooper()).idle();

        ((RecyclerView) activity.findViewById(list)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the second row, bob, fills the direct-message number field; spaces are stripped
        // so only the digits are compared.
        assertEquals("9123456789", ((EditText) activity.findViewById(R.id.et_country)).getText().toString().replace(" ", ""));

        // Back from the message screen: each contact is listed once.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alice 9876543210;bob 9123456789;", rows(activity, list));
    }

    @Test
    public void listsAndDeletesAddedNumbers() throws Exception {
        // The FriendFinderContact@ prefix marks Ann as an added number; Bob has no prefix and must
        // survive the delete.
        seed("FriendFinderContact@Ann", "+100", null);
        seed("Bob", "+200", null);
        MainActivity activity = open(R.id.rel_delete_num);
        assertEquals("FriendFinderContact@Ann +100;", rows(activity, R.id.recycler_view_deleted));
        click(activity, R.id.delete_button);
        okLatestDialog();
        // Deletion completes asynchronously, so the loop polls up to 100 times at 20 ms until no
        // prefixed row remains.
        for (int i = 0; i < 100 && count(MARKED) > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, count(MARKED));
        // The one row left is Bob's, showing the delete removes only prefixed rows.
        assertEquals(1, count(null));
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_deleted).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_saved_numbers).getVisibility());
        assertTrue(shows(activity.getWindow().getDecorView(), "Numbers Deleted"));

        // Going back and reopening shows the empty state is rebuilt from the provider: no rows,
        // the empty message visible and the delete button hidden.
        activity.onBackPressed();
        click(activity, R.id.rel_delete_num);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_saved_numbers).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.delete_button).getVisibility());
        assertEquals("", rows(activity, R.id.recycler_view_deleted));
    }

    @Test
    public void deleteOfflineShowsDialogAndKeepsContacts() {
        seed("FriendFinderContact@Ann", "+100", null);
        Context app = RuntimeEnvironment.getApplication();
        // Removing the active network makes the delete refuse to run.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = open(R.id.rel_delete_num);
        click(activity, R.id.delete_button);
        okLatestDialog();
        // Confirming opens a second dialog titled with the missing connection, while the marked
        // row stays in the provider and the list stays visible.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals("No Internet connection.", title.getText().toString());
        assertEquals(1, count(MARKED));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_view_deleted).getVisibility());
    }
}
