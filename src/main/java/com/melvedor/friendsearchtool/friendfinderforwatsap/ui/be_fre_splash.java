package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;

/**
 * Splash screen: shows for 3000 ms, then opens RegistrationActivity and finishes so Back does not
 * return to it.
 */
public class be_fre_splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_fre_splash);
        new Handler().postDelayed(() -> openRegistration(), 3000);
    }

    private void openRegistration() {
        startActivity(new Intent(this, RegistrationActivity.class));
        finish();
    }
}
