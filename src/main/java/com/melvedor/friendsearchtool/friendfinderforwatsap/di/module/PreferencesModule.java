/*
 * Makes the app's preference stores and a RadioGroup from the Context given at construction. The
 * default store uses the Application passed in instead.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.di.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

public class PreferencesModule {

    private Context context;
    /**
     * Name of the private store file; changing it points the app at a different file, so values
     * saved under the old name are no longer read.
     */
    private String prefsName = "UniquePrefs111";

    public PreferencesModule(Context context) {
        this.context = context;
    }

    SharedPreferences provideNamedPreferences() {
        // This store is readable only by this app.
        return this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    SharedPreferences provideDefaultPreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    RadioGroup provideRadioGroup(){
        return new RadioGroup(context);
    }
}
