/*
 * Lists the phone numbers of contacts whose raw contact account type is com.whatsapp, and lets the
 * user filter them and pick one. onCreateView inflates the layout and binds the RecyclerView.
 * onViewCreated turns on the options menu and runs loadContacts, which queries the contacts
 * provider, fills the shared contacts list and attaches a new adapter. The search box replaces the
 * adapter's items with a filtered copy of that list. Tapping a row navigates to the direct message
 * screen with the row's value in the arguments.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.ui;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.adapter.ContactsAdapter;
import com.melvedor.friendsearchtool.friendfinderforwatsap.model.Contact;

import java.util.ArrayList;

public class AllContactsFragment extends Fragment {

    /**
     * Full result of the last load. The search listener always filters from this list, never from
     * the adapter's current items.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();
    private ContactsAdapter adapter;
    private RecyclerView recyclerView;

    public AllContactsFragment() {
        // Required empty public constructor
    }

    //Reject any character that is not a letter or digit
    private static CharSequence filterAlphanumeric(CharSequence src, int srcBegin, int srcEnd,
                                                   Spanned dest, int destBegin,int destEnd){
        // Follows the InputFilter contract: returning null keeps the typed text, and returning an
        // empty string drops it. One refused character drops the whole inserted chunk, so pasting
        // "ab-c" inserts nothing; a space is refused as well.
        int i = srcBegin;
        for (; i < srcEnd; i++) {
            if (!Character.isLetterOrDigit(src.charAt(i))) {
                return "";
            }
        }
        return null;
    }

    /**
     * The field is cleared first, so a second call, when the view comes back, lists each row once.
     */
    private void loadContacts() {
        contacts.clear();
        ContentResolver cr = getActivity().getContentResolver();
        // Returns only data rows of the phone-number kind whose raw contact has the account type
        // bound below. A contact with several such numbers gives one row per number.
        String WHERE = ContactsContract.Data.MIMETYPE + "='" +
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AND " +
                ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?";

        // Row order is left to the provider, and DISPLAY_NAME and NUMBER are the only columns read
        // below.
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data._ID,
                ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE}, WHERE, new String[]{"com.whatsapp"}, null);

        while ((cursor.moveToNext())) {
            int namePos = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
            int numberPos = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String name = cursor.getString(namePos);
            String number = cursor.getString(numberPos);
            Contact contact = new Contact(name, number);
            contacts.add(contact);
        }
        cursor.close();

        // A new adapter is made on each load, and the search listener then updates it through
        // setItems.
        adapter = new ContactsAdapter(contacts);
        recyclerView.setHasFixedSize(true);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        Drawable verticalDivider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_recyclerview);
        dividerItemDecoration.setDrawable(verticalDivider);
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(adapter);

        // A tap hands the clicked Contact to openDirectMessage.
        adapter.setItemClickListener((view, position, contact) -> openDirectMessage(view,position,contact));
    }

    /**
     * Finds the NavController from the tapped row's view. The argument key must match what
     * DirectMessageFragement reads in onResume.
     */
    private static void openDirectMessage(View view, int position, Contact contact) {

            Bundle bundle = new Bundle();
            // Passes the contact's getMessage() value under "number_contact", which the message
            // screen uses ahead of any public number.
            bundle.putString("number_contact", contact.getMessage());
            Navigation.findNavController(view).navigate(R.id.action_allContactsFragment_to_directMessageFragement2, bundle);
    }

    private void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recycler_view_contacts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_contacts, container, false);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbar.setBackground(new ColorDrawable
                (getResources().getColor(R.color.color_green)));
        ((MainActivity) getActivity()).toolbar.setTitle("All watsapp Contacts");
        // Must run before onViewCreated calls loadContacts, which uses recyclerView. The lines
        // above cast the host to MainActivity, so any other host activity throws
        // ClassCastException.
        bindViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This callback runs only because onViewCreated calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getActivity()
                .getSystemService(Context.SEARCH_SERVICE);
        // Links the search view to the searchable configuration declared for the host activity.
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getActivity().getComponentName());
        searchView.setSearchableInfo(searchableInfo);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);
        searchEditText.setBackgroundColor(Color.TRANSPARENT);
        searchEditText.setHint("Search");
        // Filters run in array order: the length filter caps the field at 40 characters, then
        // filterAlphanumeric refuses any insert that holds a non-letter, non-digit character.
        searchEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(40),
                (source, srcBegin, srcEnd, dest, destBegin, destEnd) -> filterAlphanumeric(source, srcBegin, srcEnd, dest, destBegin, destEnd)});
        searchView.findViewById(R.id.search_plate).setBackgroundColor(Color.TRANSPARENT);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit handling to the SearchView's default action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Case-insensitive substring match on getTitle(): typing "an" keeps "Anna" and
                // "Dan" but not "Bob". An empty query restores the full list instead of showing
                // nothing.
                ArrayList<Contact> filterList = new ArrayList<>();
                if (newText.length() > 0) {
                    for (int j = 0; j < contacts.size(); j++) {
                        if (contacts.get(j).getTitle().toLowerCase().contains( newText.toLowerCase())) {
                            filterList.add(contacts.get(j));
                        }
                    }
                    adapter.setItems(filterList);

                } else {
                    adapter.setItems(contacts);
                }

                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called. loadContacts runs before the user can
        // type, so the search listener finds the adapter already set.
        setHasOptionsMenu(true);
        loadContacts();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
