/*
 * Asks for permission to read and write contacts and moves to the splash screen once both are
 * held, finishing itself so back does not return here. The allow button requests both when either
 * is missing. The permission result callback and every onResume check the live permission state,
 * go on when both are granted, and otherwise show a toast.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class be_frien_Permission_Activity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_frien__permission_);

        findViewById(R.id.be_button_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check Version First
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    startActivity(new Intent(be_frien_Permission_Activity.this, be_fre_splash.class));
                    finish();
                } else {
                    if (
                            ContextCompat.checkSelfPermission(
                                    getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                                    ||
                                    ContextCompat.checkSelfPermission(
                                            getApplicationContext(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Both are requested together even if only one is missing; request code 1
                        // is never compared in the result callback.
                        ActivityCompat.requestPermissions(
                                be_frien_Permission_Activity.this,
                                new String[]{Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.WRITE_CONTACTS},
                                1);
                    } else {
                        startActivity(new Intent(be_frien_Permission_Activity.this, be_fre_splash.class));
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and grantResults are ignored; the decision rests on checkSelfPermission, so
        // the current state counts whatever request produced it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (
                ContextCompat.checkSelfPermission(
                        getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(
                                getApplicationContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(new Intent(be_frien_Permission_Activity.this, be_fre_splash.class));
            finish();
        } else {
            Toast.makeText
                    (
                            getApplicationContext(),
                            "Please allow permissions to proceed.",
                            Toast.LENGTH_SHORT
                    ).show();
        }
    }

    /**
     * Also runs on first display, so while either permission is missing the toast appears before
     * allow is pressed, and again on every later resume until both are granted.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (
                ContextCompat.checkSelfPermission(
                        getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(
                                getApplicationContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(new Intent(be_frien_Permission_Activity.this, be_fre_splash.class));
            finish();
        } else {
            Toast.makeText
                    (
                            getApplicationContext(),
                            "Please allow permissions to proceed.",
                            Toast.LENGTH_SHORT
                    ).show();
        }
    }
}
