/*
 * Assigns the supplied SharedPreferences to the prefs field of a MainFragment; the class holds no
 * state of its own.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.SharedPreferences;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainFragmentInjector {
  public static void injectPreferences(MainFragment instance, SharedPreferences preferences) {
    instance.prefs = preferences;
  }
}
