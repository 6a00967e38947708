/*
 * Static setters that assign a RadioGroup to the registration activity's gender group field and a
 * SharedPreferences instance to its preferences field, by direct assignment.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

public final class RegistrationActivityFields {

    public static void setRadioGroup(RegistrationActivity instance, RadioGroup radioGroup) {
        instance.genderGroup = radioGroup;
    }

    public static void setPreferences(RegistrationActivity instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }
}
