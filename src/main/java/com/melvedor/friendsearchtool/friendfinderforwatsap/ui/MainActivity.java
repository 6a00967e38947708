/*
 * Runs the host screen: it sets up the toolbar and navigation host, asks for contact permissions
 * and checks once per launch whether a new day has begun for the daily search limit. onCreate must
 * inject prefs before anything reads them, and then hands checkStartDate to a background thread.
 * updateDailyState compares the stored start date with today and writes a flag under the key
 * "true": 1 when a day has passed, 2 otherwise. The fragment reads that flag to restore the daily
 * count.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.fragment.NavHostFragment;

import com.melvedor.friendsearchtool.friendfinderforwatsap.CounterState;
import com.melvedor.friendsearchtool.friendfinderforwatsap.FriendSearch;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.facebook.ads.AdSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    SharedPreferences prefs;

    public Toolbar toolbar;

    /**
     * Holds its own count, separate from any fragment's instance. updateDailyState sets it to 5 on
     * a new day.
     */
    private CounterState searchCounter = new CounterState();

    /**
     * Read from prefs in onCreate and replaced with today's date whenever updateDailyState resets
     * the count.
     */
    private String startDate;
    NavHostFragment navHostFragment;

    private void requestContactsPermission(Activity activity) {
        // Runtime permission prompts exist only above API 22. Older devices grant contact access
        // at install, so nothing is requested there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1);
            }
    }

    /**
     * Both dates go through the same "dd-MMM-yyyy" pattern, so the time of day drops out and only
     * calendar days are compared. If the stored start date cannot be parsed, the ParseException is
     * logged and neither the counter nor the flag changes.
     */
    private void checkStartDate() {

        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String currentDate = sdf.format(currentTime);

        try {
            Date sd = sdf.parse(startDate);
            Date cd = sdf.parse(currentDate);
            updateDailyState(sd, cd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Resets the search counter once at least a day has passed since the stored start date
    public void updateDailyState(Date startDate, Date currentDate) {
        // Example: start 01-Mar-2020, today 02-Mar-2020 gives 86,400,000 ms, so days is 1 and the
        // reset branch runs. Two readings on the same day give 0 and take the else branch.
        long elapsed = (currentDate.getTime() - startDate.getTime());
        // Days between the two dates, rounded, so that a 23- or 25-hour day across a daylight-saving
        // change still counts as 1 day and the counter resets.
        long days = Math.round(elapsed / (24 * 60 * 60 * 1000.0));

        // A negative gap, such as a clock set back, also falls to the else branch.
        if (days >= 1) {


            searchCounter.setCount(5);
            SharedPreferences.Editor editor = prefs.edit();
            // Flag 1 tells MainFragment to restore 5 searches. The fragment then writes 5 so the
            // reset is not applied twice.
            editor.putInt("true", 1);
            editor.apply();

            // The new start is today's date, so the next reset needs at least one more day.
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            String newStartDate = sdf.format(currentTime);
            SharedPreferences.Editor dateEditor = prefs.edit();
            dateEditor.putString("startDate", newStartDate);
            dateEditor.apply();

            this.startDate = newStartDate;
        } else {

            SharedPreferences.Editor editor = prefs.edit();
            // Flag 2 means no reset is due.
            editor.putInt("true", 2);
            editor.apply();

        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((FriendSearch) getApplication()).getAppComponent().inject(this);

        startDate = prefs.getString("startDate", "");

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment5);

        requestContactsPermission(this);

        // Runs on a background thread, so its preference writes may land after the fragment has
        // already read the day flag.
        AsyncTask.execute(this::checkStartDate);

    }

    
}
