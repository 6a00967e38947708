package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;

/**
 * Splash screen: shows for 3000 ms, then opens RegistrationActivity and finishes so Back does not
 * return to it. Leaving or rotating the screen cancels the pending open.
 */
public class be_fre_splash extends AppCompatActivity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_fre_splash);
        handler.postDelayed(() -> openRegistration(), 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void openRegistration() {
        startActivity(new Intent(this, RegistrationActivity.class));
        finish();
    }
}
