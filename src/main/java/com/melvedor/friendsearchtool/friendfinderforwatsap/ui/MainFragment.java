/*
 * Drives the main menu. It shows the remaining daily searches through data binding and opens the
 * public list for the chosen country, saved numbers, direct message, sharing and a privacy dialog.
 * It can also remove the user's registered number from Firebase. Lifecycle order matters: onAttach
 * injects prefs, onCreate makes the dialog builder and Facebook ad, onCreateView reads the count
 * and the day flag that MainActivity writes, onViewCreated wires search according to that count,
 * and onResume loads fresh ads. Navigation from search and saved numbers is held back until an
 * AdMob interstitial closes, whenever one is loaded.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.melvedor.friendsearchtool.friendfinderforwatsap.CounterState;
import com.melvedor.friendsearchtool.friendfinderforwatsap.FriendSearch;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.databinding.FragmentSearchBinding;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainFragment extends Fragment {

    private String userNumber;
    private TextView numberText;

    /**
     * Replaced with a new instance on every onResume, so listeners set on the previous instance
     * are dropped.
     */
    private InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Sent as the "country" argument to the public list. It is kept up to date by the picker's
     * change listener.
     */
    private String country;
    /**
     * Read from storage in onCreateView. onViewCreated uses it to decide whether search is
     * allowed.
     */
    private int searchCount;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private CountryCodePicker countryPicker;
    private FirebaseAuth firebaseAuth;
    private ProgressBar progressBar;
    /**
     * Bound to the layout, so setCount updates the displayed number.
     */
    private CounterState searchCounter = new CounterState();

    SharedPreferences prefs;

    /**
     * Yes starts removeNumber. No does nothing beyond closing the dialog, and because the dialog
     * is cancelable, tapping outside closes it too.
     */
    private AlertDialog.Builder buildRemoveDialog(Context context, View rootView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Remove your number");
        builder.setMessage("Are you sure you want to remove your number from public list?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", (dialog, id) -> onYesClicked(rootView, dialog, id));
        builder.setNegativeButton("No", MainFragment::onNoClicked);
        return builder;
    }

    /**
     * The shared dialogBuilder gets a new view on each call. The asset is read on a worker thread
     * while the dialog is built and shown, so the text appears once the read finishes.
     */
    private void showPrivacyDialog() {
        View view = getLayoutInflater().inflate(R.layout.pr_dialog_be_friends, null);
        dialogBuilder.setView(view);
        ScrollView scroll = view.findViewById(R.id.be_scroll_privacy);
        scroll.setScrollbarFadingEnabled(false);
        TextView privacyText = view.findViewById(R.id.be_privacy_text_main);
        StringBuilder sBuilder = new StringBuilder();
        new Thread(() -> loadPrivacyPolicy(sBuilder, privacyText)).start();
        try {
            dialog = dialogBuilder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView privacyButton = view.findViewById(R.id.be_button_privacy);
        // An already visible dialog is closed instead of shown again.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        else
            dialog.show();
        privacyButton.setOnClickListener(this::dismissPrivacyDialog);
    }

    private static void onNoClicked(DialogInterface dialog, int id) {
        //Nothing to do here
    }

    private void onYesClicked(View rootView, DialogInterface dialog, int id) {
        removeNumber(rootView);
    }

    /**
     * Offline, only a snackbar appears. Online, a loaded ad is shown and navigation waits for it
     * to close; without a loaded ad, navigation happens at once.
     */
    private void onSearchClicked(View rootView, View view) {

        if (!isNetworkAvailable(getActivity())) {
            Snackbar.make(rootView, "No Internet Connection", Snackbar.LENGTH_LONG).show();
            return;
        } else {

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {

                Bundle args = new Bundle();
                args.putString("country", country);
                Navigation.findNavController(rootView).navigate(R.id.action_mainFragment_to_be_PublickListFragment2, args);

            }
            // The listener is attached after show(), which still works because onAdClosed fires
            // later, when the user closes the ad.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Bundle args = new Bundle();
                    args.putString("country", country);
                    Navigation.findNavController(rootView).navigate(R.id.action_mainFragment_to_be_PublickListFragment2, args);
                }
            });
        }
    }

    /**
     * Returns true only when the active network is connected or connecting and either the Wi-Fi or
     * the mobile network is as well. Any other network type, or no connectivity service, gives
     * false.
     */
    private boolean isNetworkAvailable(FragmentActivity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting())
                    || (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())) {
                return true;
            } else
                return false;
        } else
            return false;
    }

    /**
     * Runs off the main thread. Lines are joined without separators, because the text is rendered
     * as HTML, where the markup supplies the layout. On an IOException, whatever was read so far
     * is still posted.
     */
    private void loadPrivacyPolicy(StringBuilder builder, TextView text) {

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("privacy_policy.txt")))) {
            // read until end of file
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // TextView may only be changed on the main thread, so the update is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> showPrivacyText(builder, text));
    }

    private void shareApp() {
        // Opens the system chooser with a store link built from this app's package name.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT,
                "Download this Application from https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        getActivity().startActivity(Intent.createChooser(share, "Share"));
    }

    private void loadInterstitialAd() {
        // The ad unit id comes from resources, and each call requests a new ad.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstatial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // fbInterstitialAd is created in onCreate(), which must run before this call; onResume()
        // triggers it on each visit.
        fbInterstitialAd.loadAd();
    }

    private void updateCountry() {
        // Called on picker changes, so the next search uses the newly selected country name.
        country = countryPicker.getSelectedCountryName();
    }


    private void removeNumber(View rootView) {
        firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (!isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
            return;
        } else {

            progressBar.setVisibility(View.VISIBLE);

            // Defaults to "Pakistan" and a run of spaces when the registration prefs are missing.
            // With those defaults the query matches nothing and only the progress bar is hidden.
            String country = prefs.getString("country", "Pakistan");

            // Numbers are stored under Testing/<country>, keyed by the number itself. The query
            // below therefore matches at most the keys equal to the saved number.
            DatabaseReference allNos = FirebaseDatabase.getInstance().getReference("Testing").child(country);
            String number = prefs.getString("key_data", "         ");
            // A single-value read. The callback runs once and is then removed.
            allNos.orderByKey().equalTo(number).addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // With no matching key the loop body never runs, so only the progress bar
                    // changes.
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                        snapshot.getRef().removeValue();

                        if (user != null) {
                            // Deletes the Firebase account and signs out, so the app returns to an
                            // unregistered state.
                            user.delete();
                        }
                        firebaseAuth.signOut();

                        SharedPreferences.Editor editor = prefs.edit();
                        // Records the removal in prefs under "skipped".
                        editor.putInt("skipped", 1);
                        editor.apply();

                        // Resets the screen to the unregistered state. The remove button is
                        // hidden, and tapping the number text opens registration again.
                        rootView.findViewById(R.id.remove_your_number).setVisibility(View.GONE);
                        userNumber = rootView.getContext().getString(R.string.text);
                        numberText.setText(R.string.text);
                        numberText.setOnClickListener(MainFragment.this::openRegistration);

                        // The confirmation toast appears directly when no Facebook ad is loaded.
                        // Otherwise it appears when the ad is dismissed.
                        if (fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                        } else {
                            Toast.makeText(rootView.getContext(), "Your Phone Number Is Removed From Our Servers", Toast.LENGTH_LONG).show();
                        }

                        fbInterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);
                                Toast.makeText(rootView.getContext(), "Your Phone Number Is Removed From Our Servers", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a cancelled query, the progress bar is hidden and an error toast is
                    // shown.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(rootView.getContext(), "Database Error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showSearchLimitMessage(View rootView, View view) {

        Snackbar snackbar;
        // Having no connection takes priority over the out-of-searches message.
        if (!isNetworkAvailable(getActivity())) {
            snackbar = Snackbar.make(rootView, "No Internet Connection", Snackbar.LENGTH_LONG);
        } else {
            snackbar = Snackbar.make(rootView, "Out of searches! Sorry you need to wait 24hrs before your search counter resets", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.red));
        }
        snackbar.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Binds searchCounter so the layout shows the remaining count.
        FragmentSearchBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_main, container, false);
        binding.setViewModel(searchCounter);

        View rootView = binding.getRoot();

        numberText = rootView.findViewById(R.id.txt_add_num);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("be_CounterSearchNumber", Context.MODE_PRIVATE);
        // Defaults to 5 when nothing is stored, for example on first run.
        searchCount = sharedPreferences.getInt("be_search_count_number_variable", 5);
        searchCounter.setCount(searchCount);

        Log.d("Teestttt", "onCreateView: "+ searchCount);

        // userNumber comes from the launching intent. When it is present, the screen shows it and
        // the remove option.
        userNumber = getActivity().getIntent().getStringExtra("uNumber");

        // Read once here, so a value that MainActivity's background check writes later only takes
        // effect on the next view creation.
        int dayFlag = prefs.getInt("true", 0);

        progressBar = rootView.findViewById(R.id.progress_main);

        // A new day has started: reset the stored search counter once
        if (dayFlag == 1) {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Restores the 5 daily searches in storage and on screen.
            editor.putInt("be_search_count_number_variable", 5);
            editor.apply();

            searchCount = 5;
            searchCounter.setCount(searchCount);

            SharedPreferences.Editor prefsEditor = prefs.edit();
            // Writing 5 consumes the flag, so later views do not reset again until MainActivity
            // writes 1.
            prefsEditor.putInt("true", 5);
            prefsEditor.apply();
        }

        rootView.findViewById(R.id.invite_link).setOnClickListener(this::onInviteClicked);
        rootView.findViewById(R.id.rel_direct_chat).setOnClickListener(view1 -> openDirectMessage(rootView, view1));
        // Opens saved numbers, following the same show-ad-then-navigate pattern as search.
        rootView.findViewById(R.id.rel_delete_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Navigation.findNavController(rootView).navigate(R.id.action_mainFragment_to_bevSavedNumbers2, null, null);
                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Navigation.findNavController(rootView).navigate(R.id.action_mainFragment_to_bevSavedNumbers2, null, null);
                    }
                });
            }
        });

        rootView.findViewById(R.id.pri_frame).setOnClickListener(this::onPrivacyButtonClicked);
        rootView.findViewById(R.id.rel_privacy).setOnClickListener(this::onPrivacyClicked);

        // Without a number, the text acts as a link to registration, and RegistrationActivity gets
        // "came_from_main" set to 2.
        if (userNumber != null) {
            numberText.setText("Your Number   : " + userNumber);
            rootView.findViewById(R.id.remove_your_number).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.remove_your_number).setOnClickListener(v -> buildAndShowRemoveDialog(rootView, v));
        } else {
            numberText.setOnClickListener(this::openRegistration);
        }
        return rootView;
    }

    private void buildAndShowRemoveDialog(View rootView, View view) {
        buildRemoveDialog(getActivity(), rootView).show();
    }

    private void openRegistration(View view) {
        startActivity(new Intent(getActivity(), RegistrationActivity.class).putExtra("came_from_main", 2));
    }

    /**
     * Static because it only needs the root view to find the nav controller.
     */
    private static void openDirectMessage(View rootView, View view) {
        Navigation.findNavController(rootView).navigate(R.id.action_mainFragment_to_directMessageFragement, null, null);
    }

    private void onPrivacyClicked(View view) {
        showPrivacyDialog();
    }

    private void onPrivacyButtonClicked(View view) {
        showPrivacyDialog();
    }

    private void onInviteClicked(View view) {
        shareApp();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injects prefs, which onCreateView and removeNumber rely on. Without a host activity,
        // nothing is injected.
        if (getActivity() != null) {
            FriendSearch.from(getActivity()).getAppComponent().inject(this);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        // Both the dialog builder and the Facebook ad must exist before onResume() loads ads and
        // before the privacy dialog opens.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), getString(R.string.f_fb_native));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countryPicker = view.findViewById(R.id.ccp_picker);
        // onCreateView has already run by this point, so searchCount holds the value read or reset
        // there.
        country = countryPicker.getSelectedCountryName();

        if (countryPicker != null) {

            // With no searches left, the search button only shows the limit message, and the
            // country listener is not registered.
            if (searchCount <= 0) {
                view.findViewById(R.id.rel_search_friends).setOnClickListener(view1 -> showSearchLimitMessage(view, view1));
            } else {
                if (countryPicker != null) {
                    countryPicker.setOnCountryChangeListener(this::updateCountry);
                    view.findViewById(R.id.rel_search_friends).setOnClickListener(view1 -> onSearchClicked(view, view1));
                }
            }
        } else {
            // Fallback country used when the picker view is not found.
            country = "Germany";
        }
    }

    private static void showPrivacyText(StringBuilder privacyStringBuilder, TextView privacyText) {

        Log.i("lengthL", "run: asdaca" + privacyStringBuilder.length());
        // The text is trimmed and rendered as HTML, because the asset's formatting comes from its
        // markup.
        privacyText.setText(Html.fromHtml(privacyStringBuilder.toString().trim()));
    }

    private void dismissPrivacyDialog(View view) {
        // Closes the privacy dialog created by the most recent showPrivacyDialog call.
        dialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        countryPicker = null;
        if (interstitialAd != null) {
            // Clearing the listener keeps a pending ad close from trying to navigate after this
            // fragment is destroyed.
            interstitialAd.setAdListener(null);
        }
        if (fbInterstitialAd != null) {
            // Releases the Facebook ad created in onCreate.
            fbInterstitialAd.destroy();

        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Loads fresh ads on every return to this screen, so an ad used for navigation is replaced
        // before the next tap.
        loadInterstitialAd();
        super.onResume();
    }


}
