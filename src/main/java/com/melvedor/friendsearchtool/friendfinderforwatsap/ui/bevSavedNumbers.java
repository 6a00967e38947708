/*
 * Lists the device contacts whose display name contains a fixed marker string and lets the user
 * delete them all at once. onCreateView binds views and loads the list synchronously from the
 * contacts provider. The delete button asks for confirmation and checks Wi-Fi or mobile
 * connectivity, then deletes matching raw contacts on a background thread while hiding the list
 * straight away. The fragment expects MainActivity as its host, whose toolbar it shows and titles
 * on resume and hides on destroy.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.adapter.NumberListAdapter;
import com.melvedor.friendsearchtool.friendfinderforwatsap.model.ContactEntry;

import java.util.ArrayList;

public class bevSavedNumbers extends androidx.fragment.app.Fragment {
    private RecyclerView recyclerView;
    private Button deleteButton;
    private TextView emptyText;
    /**
     * Rebuilt by each loadContacts call and cleared first, so reloads do not duplicate entries.
     */
    private ArrayList<ContactEntry> contacts = new ArrayList<>();

    private void loadContacts() {

        contacts.clear();
        try {
            Cursor c = null;

            // With no attached activity the cursor stays null and the list ends up empty.
            if (getActivity() != null) {

                c = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            }
            if (c != null) {
                while (c.moveToNext()) {

                    String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phNo = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Substring match: a name is listed if the marker appears anywhere in it,
                    // unlike the prefix match used when deleting.
                    if (name.contains("FriendFinderContact@")) {
                        contacts.add(new ContactEntry(name, phNo));
                    }
                }
            }
            if (c != null) {
                c.close();
            }

        } catch (SecurityException e) {
            // A SecurityException, such as when contacts permission is not held, keeps only what
            // was collected before it, usually nothing.
            Log.d("Excep", "setAdapter: " + e);
        }

        NumberListAdapter adapter;
        // An empty result hides the delete button and shows the empty-state text; an adapter is
        // set in both cases so the list is always attached.
        if (contacts.size() > 0) {
            adapter = new NumberListAdapter(contacts);

        } else {
            deleteButton.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            adapter = new NumberListAdapter(contacts);
            adapter.notifyDataSetChanged();
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration =
                new androidx.recyclerview.widget.DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());

        // The divider drawable is only customised while attached; otherwise the decoration keeps
        // its default.
        if (getActivity() != null) {
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_recyclerview));
        }
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(adapter);

    }

    private void deleteAllContacts() {

        if (getActivity() != null) {
            // Only checked while attached; without an activity the delete goes ahead without the
            // connectivity check.
            if (!isWifiOrMobileConnected(getActivity())) {

                androidx.appcompat.app.AlertDialog.Builder alert = buildNoInternetDialog(getActivity());
                alert.show();
                return;
            }
        }

        // The delete runs off the main thread and the views below change immediately, without
        // waiting for it or checking how many rows it removed.
        AsyncTask.execute(() -> deleteContactsWithPrefix("FriendFinderContact@"));
        recyclerView.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);

        com.a.a.b_2.a(getActivity())
                .a("Numbers Deleted")
                .b("All numbers have been deleted")
                .a(R.color.color_green)
                .b().a(1000L)
                .a();
    }

    /**
     * Builds, but does not show, a non-cancellable notice whose single button just dismisses it;
     * the caller shows it.
     */
    private androidx.appcompat.app.AlertDialog.Builder buildNoInternetDialog(Context context) {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);
        alert.setTitle("No Internet connection.");
        alert.setMessage("Enable Wifi or Data Connection");
        alert.setCancelable(false);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return alert;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view_deleted);
        deleteButton = view.findViewById(R.id.delete_button);
        emptyText = view.findViewById(R.id.tv_no_saved_numbers);
        // The confirmation has only a positive button and is not cancellable; OK runs
        // deleteAllContacts, which may still stop at the connectivity check.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                alert.setTitle("Remove Friends");
                alert.setMessage("Are you sure you want to remove all these contacts added by this app?");
                alert.setCancelable(false);
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAllContacts();
                    }
                });
                alert.show();
            }
        });

    }

    private void deleteContactsWithPrefix(String prefix) {
        try {

            // Deletes raw contacts whose display name starts with the prefix via SQL LIKE, e.g.
            // the pattern "FriendFinderContact@%"; any failure, including a null activity after
            // detaching, is caught and only printed.
            getActivity().getContentResolver().delete(
                    ContactsContract.RawContacts.CONTENT_URI,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                            + " like ?", new String[]{prefix + "%"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and is connected or connecting and the Wi-Fi or
     * mobile network is too; an active network of another type, with neither of those up, gives
     * false.
     */
    private boolean isWifiOrMobileConnected(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork;
        activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) {
            if (activeNetwork.isConnectedOrConnecting()) {
                NetworkInfo wiFiInfo = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                return (mobileInfo != null && mobileInfo
                        .isConnectedOrConnecting() || wiFiInfo != null
                        && wiFiInfo.isConnectedOrConnecting());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bev_saved_numbers, container, false);
        bindViews(view);
        loadContacts();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment as taking part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Casts the host to MainActivity; any other host throws ClassCastException here and in
     * onResume.
     */
    @Override
    public void onDestroy() {

        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        super.onDestroy();
    }

    /**
     * Shows the host toolbar in green with this screen's title each time the fragment resumes.
     */
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.color_green)));
        ((MainActivity) getActivity()).toolbar.setTitle("Added Numbers");
        super.onResume();
    }

}
