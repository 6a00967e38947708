/*
 * Static setters that write a general and a date SharedPreferences instance into package-visible
 * fields of the public list fragment, each by plain assignment.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.SharedPreferences;

public final class PublicListFragmentFields {

    public static void setPreferences(be_PublickListFragment instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void setDatePreferences(be_PublickListFragment instance, SharedPreferences datePreferences) {
        instance.datePreferences = datePreferences;
    }
}
