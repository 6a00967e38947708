/*
 * Assigns the supplied SharedPreferences to the prefs field of a MainActivity; the class holds no
 * state of its own.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.SharedPreferences;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivityInjector {
  public static void injectPreferences(MainActivity instance, SharedPreferences preferences) {
    instance.prefs = preferences;
  }
}
