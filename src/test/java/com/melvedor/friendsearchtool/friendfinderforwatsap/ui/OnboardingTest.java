/*
 * Tests the onboarding screens in order: privacy consent, contacts permission, splash delay, then
 * registration. Each activity is built and run through its lifecycle by Robolectric. Started
 * intents, toasts and permission requests are read back from Robolectric shadows. The main looper
 * is idled by hand, so work an activity posts only runs when a test idles it.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Pops the next started intent, so a second call sees the one after it. It gives null when
     * nothing was started, Intent.class for an implicit intent with no component, and otherwise
     * the target activity class.
     */
    private static Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? Intent.class : shadowOf(i).getIntentClass();
    }

    @Test
    public void consentByScrollingToEnd() throws Exception {
        be_freind_Privacy_Activity a = Robolectric.buildActivity(be_freind_Privacy_Activity.class).setup().get();
        View start = a.findViewById(R.id.button_start_click);
        start.performClick();
        // Before consent, tapping start only toasts and opens nothing.
        assertEquals("Please accept policy first to continue", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        ScrollView scroll = a.findViewById(R.id.scroll_main);
        // Waits up to 100 × 20 ms of real time, idling each pass, until the content is taller than
        // the scroll view. Until then a scroll cannot move and there is no end to reach.
        for (int i = 0; i < 100 && scroll.getChildAt(0).getBottom() <= scroll.getHeight(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CheckBox box = a.findViewById(R.id.be_checkbox_main_consent);
        // A 1 px scroll is not the end, so the box stays unchecked. A 100000 px scroll is clamped
        // to the maximum offset, which reaches the end.
        scroll(scroll, 1);
        assertFalse(box.isChecked());
        scroll(scroll, 100000);
        assertTrue(box.isChecked());
        start.performClick();
        // The lookup defaults to true, so reading false proves consent wrote false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("be_friend_priv", true));
        assertEquals(be_frien_Permission_Activity.class, next(a));
        assertTrue(a.isFinishing());
        // A fresh screen with consent already stored forwards straight to the permission screen
        // and finishes.
        a = Robolectric.buildActivity(be_freind_Privacy_Activity.class).setup().get();
        assertEquals(be_frien_Permission_Activity.class, next(a));
        assertTrue(a.isFinishing());
    }

    private static void scroll(ScrollView scroll, int y) {
        scroll.scrollTo(0, y);
        // Scroll-changed listeners are normally dispatched during view traversal. The test fires
        // them directly through reflection, since the method is hidden API.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void policyLink() {
        be_freind_Privacy_Activity a = Robolectric.buildActivity(be_freind_Privacy_Activity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, "Read the privacy policy online", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse(a.getString(R.string.privacy_link)), i.getData());
        // With no active network the same link toasts and starts nothing.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        found.get(0).performClick();
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    @Test
    public void permissionAskedThenSplash() {
        Activity a = Robolectric.buildActivity(be_frien_Permission_Activity.class).setup().get();
        a.findViewById(R.id.be_button_allow).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_CONTACTS, WRITE_CONTACTS}, req.requestedPermissions);
        // Discards the intent the permission request starts, so the later checks see only what the
        // activity itself starts.
        next(a); // the system's permission dialog
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Clears earlier toasts so the assertion below must come from the denial.
        ShadowToast.reset();
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        assertEquals("Please allow permissions to proceed.", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        shadowOf(a.getApplication()).grantPermissions(READ_CONTACTS, WRITE_CONTACTS);
        // new int[2] is {0, 0}, and 0 is PERMISSION_GRANTED, so this reports both permissions
        // granted.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[2]);
        assertEquals(be_fre_splash.class, next(a));
    }

    @Test
    public void splashOpensRegistrationAfter3s() {
        long t0 = SystemClock.uptimeMillis();
        Activity a = Robolectric.buildActivity(be_fre_splash.class).setup().get();
        // t0 is taken before setup, so time setup already used is subtracted. The looper is then
        // idled to exactly 2999 ms, one ms short of the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 2999 - SystemClock.uptimeMillis()));
        assertNull(next(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(RegistrationActivity.class, next(a));
        assertTrue(a.isFinishing());

        // Rotated during the delay: only the new screen opens registration, once.
        ActivityController<be_fre_splash> rotated = Robolectric.buildActivity(be_fre_splash.class).setup();
        // Recreating destroys the first instance mid-delay. After 3000 ms exactly one registration
        // start is expected, and the second next() must be null.
        rotated.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(RegistrationActivity.class, next(rotated.get()));
        assertNull(next(rotated.get()));
    }
}
