/*
 * Tests the direct-message screen and supplies the open and click helpers that ContactsScreensTest
 * also uses. A ten-digit number opens a WhatsApp send link with the country code in front, a
 * two-digit number shows a toast and starts nothing, and the contacts button switches the toolbar
 * to the contacts list title.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.providers.contacts.ContactsStandInProvider;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DirectMessageTest {

    @Before
    public void contacts() {
        Robolectric.setupContentProvider(ContactsStandInProvider.class, "com.android.contacts");
    }

    /** Starts MainActivity and clicks the given main-screen item. */
    static MainActivity open(int item) {
        // Both contact permissions are granted before start so the activity does not stop to
        // request them, which MainScreenTest shows it does when they are missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, item);
        return activity;
    }

    static void click(MainActivity activity, int id) {
        // Idling before the click lets pending start-up work finish so the view is wired; idling
        // after runs whatever the click posts.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsWhatsAppLinkOrRefusesBadNumber() {
        MainActivity activity = open(R.id.rel_direct_chat);
        EditText number = activity.findViewById(R.id.et_country);
        number.setText("9876543210");
        click(activity, R.id.button_send_message);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The link carries the country code 91 ahead of the ten typed digits.
        assertEquals("http://api.whatsapp.com/send?phone=+ 919876543210", sent.getDataString());

        number.setText("12");
        click(activity, R.id.button_send_message);
        assertEquals("Please Enter Correct Number", ShadowToast.getTextOfLatestToast());
        // The refused number must start no activity at all.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.button_select_from_contacts);
        assertEquals("All watsapp Contacts", activity.toolbar.getTitle().toString());
    }
}
