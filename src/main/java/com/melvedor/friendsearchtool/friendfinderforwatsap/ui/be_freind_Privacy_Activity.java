/*
 * Shows a privacy policy that must be accepted before moving on to the contact-permission screen,
 * and stores acceptance in SharedPreferences so later launches forward there at once. When the
 * policy is not yet accepted, onCreate wires the screen. A background thread reads the policy from
 * assets and posts it to the view as HTML. Scrolling to the bottom ticks the consent checkbox, and
 * the checkbox listener keeps the accepted flag and the start button's look in step. The start
 * button only proceeds while accepted is true.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvedor.friendsearchtool.friendfinderforwatsap.FriendSearch;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class be_freind_Privacy_Activity extends AppCompatActivity {

    TextView startButton, policyText;
    /**
     * Mirrors the consent checkbox: only updateConsentState changes it, and getStartedClicked
     * reads it.
     */
    boolean accepted = false;
    /**
     * Filled by the loader thread and read on the main thread after the post; lines are joined
     * without separators, so layout comes only from the HTML markup in the asset.
     */
    StringBuilder policyBuilder = new StringBuilder();
    BufferedReader policyReader = null;
    ScrollView scrollView;
    CheckBox consentCheckBox;
    @Inject
    SharedPreferences prefs;

    /**
     * Checkbox listener: stores the new state and swaps the start button between the filled
     * drawable with white text and the empty drawable with green text.
     */
    private void updateConsentState(CompoundButton button, boolean checked) {
        accepted = checked;

        if (accepted) {
            startButton.setBackgroundResource(R.drawable.text_bg_filled);
            startButton.setTextColor(getResources().getColor(R.color.whitey));

        } else {
            startButton.setBackgroundResource(R.drawable.bg_empty_priv);
            startButton.setTextColor(getResources().getColor(R.color.color_green));
        }
    }

    /**
     * Returns false when the connectivity service is missing, there is no active network, or it is
     * not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }

        return networkInfo != null && networkInfo.isConnected();
    }

    private void onPolicyScrolled() {
        // Space still hidden below: child bottom minus (view height plus scroll offset); a 2000px
        // child in an 800px view scrolled by 1200 gives 0, so the end is reached.
        int diff = (scrollView.getChildAt(0).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
        if (diff <= 0) {
            // Ticking fires updateConsentState through its listener, so reaching the end counts as
            // acceptance; this path never unticks.
            consentCheckBox.setChecked(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void getStartedClicked(View view) {
        if (accepted) {
            // Storing false marks acceptance, so onCreate forwards on the next launch.
            prefs.edit().putBoolean("be_friend_priv", false).apply();
            startActivity(new Intent(this, be_frien_Permission_Activity.class));
            finish();
        } else {
            Toast.makeText(this, "Please accept policy first to continue", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_freind__privacy);

        ((FriendSearch) getApplication())
                .getAppComponent()
                .inject(be_freind_Privacy_Activity.this);

        // The key defaults to true, so a first launch shows the policy; the injection above must
        // run first or prefs is null here.
        if (!prefs.getBoolean("be_friend_priv", true)) {
            startActivity(new Intent(this, be_frien_Permission_Activity.class));
            finish();
        } else {
            scrollView = findViewById(R.id.scroll_main);
            scrollView.setScrollbarFadingEnabled(false);
            startButton = findViewById(R.id.button_start_click);

            policyText = findViewById(R.id.text_main_scroll);
            //Fetching policy from a file in the background
            new Thread(new Runnable() {
                public void run() {
                    try {
                        policyReader = new BufferedReader(new InputStreamReader(getAssets().open("privacy_policy.txt")));
                        String line;
                        while ((line = policyReader.readLine()) != null) {
                            policyBuilder.append(line);
                        }
                        policyReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Posted even when the read failed, so the view then shows whatever was read,
                    // possibly nothing.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            policyText.setText(Html.fromHtml(policyBuilder.toString().trim()));
                        }
                    });
                }
            }).start();

            scrollView.getViewTreeObserver().addOnScrollChangedListener(this::onPolicyScrolled);

            consentCheckBox = findViewById(R.id.be_checkbox_main_consent);
            consentCheckBox.setOnCheckedChangeListener(this::updateConsentState);
        }
    }

    public void policy_linked(View view) {

        if (isNetworkAvailable()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.privacy_link)));
            startActivity(i);
        } else {
            Toast.makeText(getApplicationContext(), "No internet", Toast.LENGTH_SHORT).show();
        }
    }

}
