/*
 * Public list of phone numbers for one country, read from Testing/<country>. When its view is
 * built with an empty list, it loads up to 50 entries once. On each non-empty result it appends
 * them as Publishers, records the date under startDate and lowers the stored search counter. Every
 * load attempt also increments the stored "number" used in generated names. Tapping a row offers
 * either navigation to the direct-message screen with the number or a system contact-insert
 * screen. The insert result is handled in onActivityResult via selectedPosition. The contacts list
 * lives on the fragment instance, so a view rebuilt after navigation reuses it.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvedor.friendsearchtool.friendfinderforwatsap.FriendSearch;
import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.adapter.PublisherAdapter;
import com.melvedor.friendsearchtool.friendfinderforwatsap.models.PhoneEntry;
import com.melvedor.friendsearchtool.friendfinderforwatsap.model.Publisher;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class be_PublickListFragment extends androidx.fragment.app.Fragment {

    /**
     * No-op handler for the "No" button; the dialog closes on its own after the click.
     */
    private static void ignore(DialogInterface dialogInterface, int i) {
    }

    /**
     * Created once in the constructor. Loads append to it, and each setupRecyclerView call wraps
     * it in a new adapter.
     */
    private ArrayList<Publisher> contacts;
    private RecyclerView recyclerView;
    private PublisherAdapter adapter;
    SharedPreferences preferences;
    SharedPreferences datePreferences;
    private String country;
    /**
     * Child count of the last snapshot. It tells the loop which child is the last one so the
     * progress dialog can be closed.
     */
    private int phoneCount = 0;
    /**
     * The "number" preference value before this load's increment. It is embedded in every contact
     * name from this load.
     */
    private int searchNumber;
    private ProgressDialog progressDialog;
    /**
     * List position of the contact handed to the contacts app. onActivityResult removes that
     * position on cancel.
     */
    private int selectedPosition;
    private int searchCount;

    public be_PublickListFragment() {
        this.contacts = new ArrayList<>();
    }

    /**
     * Shows the progress dialog and bumps the "number" counter even when country is null or the
     * query returns nothing. For example, a stored value of 1 gives searchNumber 1 and stores 2.
     */
    private void loadContacts() {
        progressDialog.show();
        searchNumber = preferences.getInt("number", 1);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("number", searchNumber + 1);
        preferencesEditor.apply();
        if (country != null) {


            // A single read, not a live listener. limitToLast(50) keeps at most the last 50
            // children in value order.
            FirebaseDatabase.getInstance().getReference("Testing")
                    .child(country).orderByValue().limitToLast(50)
                    .addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                public void onCancelled(DatabaseError databaseError) {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Database Error", Toast.LENGTH_SHORT).show();
                                    }
                                    dismissProgressDialog();
                                }

                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    phoneCount = (int) dataSnapshot.getChildrenCount();
                                    if (phoneCount > 0) {

                                        Date currentTime = Calendar.getInstance().getTime();
                                        // Month is written as an abbreviation in the default
                                        // locale, because SimpleDateFormat is built without an
                                        // explicit locale.
                                        String date = new SimpleDateFormat("dd-MMM-yyyy").format(currentTime);
                                        SharedPreferences.Editor datePreferencesEditor = datePreferences.edit();
                                        datePreferencesEditor.putString("startDate", date);
                                        datePreferencesEditor.apply();
                                        Log.d("Couinnter", "onDataChange: be           " + searchCount + "               " + date);
                                        // One decrement per non-empty result. For example, a
                                        // stored (or default) 5 is saved back as 4. An empty
                                        // result leaves the counter alone.
                                        searchCount--;
                                        if (getActivity() != null) {
                                            SharedPreferences sharedPreferences = be_PublickListFragment.this.getActivity().getSharedPreferences("be_CounterSearchNumber", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor counterEditor = sharedPreferences.edit();
                                            counterEditor.putInt("be_search_count_number_variable", searchCount);
                                            counterEditor.apply();
                                        }
                                        Log.d("Couinnter2", "onDataChange: be           " + searchCount);
                                        int childNumber = 0;
                                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                                            // "male" remains only for a child that cannot be read
                                            // as a PhoneEntry. That row then gets a null number
                                            // and the toast.
                                            String gender = "male";
                                            childNumber++;
                                            PhoneEntry contact = child.getValue(PhoneEntry.class);


                                            String number = null;
                                            if (contact != null) {
                                                number = contact.getPhoneNo();
                                                gender = contact.getGender();
                                            } else {
                                                Toast.makeText(getActivity(), "No phone number exists yet", Toast.LENGTH_SHORT).show();
                                            }
                                            // Names follow
                                            // FriendFinderContact@<searchNumber>@<position>. For
                                            // example, the third child of load 3 is named
                                            // FriendFinderContact@3@3.
                                            String name = "FriendFinderContact@" + searchNumber + "@" + childNumber;
                                            contacts.add(new Publisher(name, number, gender));
                                            Log.d("TaggaNumbe", "onDataChange: " + name + "         " + number + "           " + name);
                                            // Closes the progress dialog after the last child has
                                            // been added.
                                            if (childNumber == phoneCount) {


                                                Log.d("asda2222", "onDataChange: " + name + "         " + number + "           " + name);
                                                dismissProgressDialog();
                                            }

                                        }
                                    } else {
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "No phone numbers in this category", Toast.LENGTH_SHORT).show();
                                        }
                                        dismissProgressDialog();
                                    }
                                    // Runs for both empty and non-empty results, rebuilding the
                                    // adapter over the whole contacts list so new rows appear.
                                    setupRecyclerView();
                                }
                            });
            Log.d("Couinnter3", "onDataChange: be           "+searchCount);
        }
    }

    /**
     * A callback that arrives after the fragment has left its activity leaves the dialog alone.
     */
    private void dismissProgressDialog() {
        if (getActivity() != null && progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }

    private void showContactOptions(final View actionView, final int actionPosition, final Publisher contact) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Please select an operation on this contact");
        builder.setMessage("You can save this number as contact or send them a direct message. What do you want to do?");
        builder.setCancelable(false);
        // The later setCancelable(true) takes effect, so the dialog can be dismissed without
        // choosing an option.
        builder.setPositiveButton("Send Direct Message", (dialog, which) -> sendDirectMessage(contact, actionView, dialog, which));
        builder.setNeutralButton("Add as Contact", (dialog, which) -> showSaveContactDialog(contact, actionPosition, dialog, which));
        builder.setCancelable(true);
        builder.show();
    }

    private void showSaveContactDialog(final Publisher contact, final int position, DialogInterface dialogInterface, int i) {
        AlertDialog.Builder builderAlert = new AlertDialog.Builder(getActivity());
        builderAlert.setTitle("Save number?");
        builderAlert.setMessage("Do you want to save this friend in contacts?");
        builderAlert.setCancelable(false);
        builderAlert.setPositiveButton("Yes", (dialog, which) -> openContactInsert(contact, position, dialog, which));
        builderAlert.setNegativeButton("No", be_PublickListFragment::ignore);
        builderAlert.show();


    }

    /**
     * Passes the number as number_public and navigates with the NavController of the clicked row's
     * view.
     */
    private static void sendDirectMessage(Publisher contact, View actionView, DialogInterface dialogInterface, int i) {
        Bundle bundle = new Bundle();
        bundle.putString("number_public", contact.getNumber());
        Navigation.findNavController(actionView).
                navigate(R.id.action_be_PublickListFragment2_to_directMessageFragement, bundle);
    }

    /**
     * Called once from onViewCreated, when the list may still be empty, and again when data
     * arrives. Each call replaces the adapter and re-attaches the click listener.
     */
    private void setupRecyclerView() {
        adapter = new PublisherAdapter(contacts);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((actionView, actionPosition, contact) -> showContactOptions(actionView, actionPosition, contact));
    }

    private void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_be_publick_list, container, false);
        // Built before loadContacts, which shows it straight away. It cannot be cancelled by the
        // user and is closed only by dismissProgressDialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Searching Contacts");
        progressDialog.setMessage("We are searching for contacts please wait");

        bindViews(v);
        // loadContacts starts before searchCount is read below; the read happens before the async
        // callback usually fires, so the decrement uses the stored value (default 5). A view
        // rebuilt on return from the message screen keeps the loaded list and spends no search.
        if (contacts.isEmpty()) {
            loadContacts();
        }
        if (getActivity() != null){
            SharedPreferences countSharedPref = getActivity().getSharedPreferences("be_CounterSearchNumber", Context.MODE_PRIVATE);
             searchCount = countSharedPref.getInt("be_search_count_number_variable", 5);
        }


        return v;
    }

    /**
     * Opens the system insert screen pre-filled with the generated name and number. Request code 1
     * is the one onActivityResult checks.
     */
    private void openContactInsert(Publisher contact, int position, DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getName())
                .putExtra(ContactsContract.Intents.Insert.PHONE, contact.getNumber());
        startActivityForResult(intent, 1);
        selectedPosition = position;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing argument leaves country null, and loadContacts then makes no query.
            country = getArguments().getString("country");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupRecyclerView();
    }

    /**
     * The host must be a MainActivity for this cast. Leaving the fragment hides the activity's
     * toolbar.
     */
    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        super.onDestroy();
    }

    /**
     * Shows the host toolbar in green titled "Public List numbers" each time the fragment resumes,
     * including on return from the message screen.
     */
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.color_green)));
        ((MainActivity) getActivity()).toolbar.setTitle("Public List numbers");

        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 (the contact insert) are handled.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                Toast.makeText(getActivity(), "Added Contact", Toast.LENGTH_SHORT).show();
            }
            // On cancel, the row at selectedPosition is removed from the list and the adapter is
            // refreshed before the snackbar is shown.
            if (resultCode == Activity.RESULT_CANCELED) {
                contacts.remove(selectedPosition);
                adapter.notifyItemRemoved(selectedPosition);
                adapter.notifyDataSetChanged();
                if (getActivity() != null) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Contact added", Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs only while an activity is available, through the application's component.
        if (getActivity() != null){
            FriendSearch.from(getActivity())
                    .getAppComponent().inject(this);
        }
    }
}
