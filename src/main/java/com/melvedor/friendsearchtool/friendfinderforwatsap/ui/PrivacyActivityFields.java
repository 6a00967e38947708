/*
 * Writes a SharedPreferences instance into the privacy activity's package-visible prefs field from
 * outside that class.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.SharedPreferences;

public final class PrivacyActivityFields {

    public static void setPreferences(be_freind_Privacy_Activity instance, SharedPreferences preferences) {
        instance.prefs = preferences;
    }
}
