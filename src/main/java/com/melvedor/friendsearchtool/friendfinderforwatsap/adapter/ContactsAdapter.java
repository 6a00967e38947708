/*
 * RecyclerView adapter that shows a list of Contact items, putting each one's title and message
 * into a row inflated from item_rec_all_contacts. onCreateViewHolder hands off to createHolder,
 * and onBindViewHolder fills the holder for a position. Each holder's click handler reports the
 * row view, its adapter position and the contact at that position to the listener set by
 * setItemClickListener. The list can be swapped with setItems, which redraws every row.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.model.Contact;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Contact> items;

    private OnItemClickListener listener;

    public ContactsAdapter(ArrayList<Contact> contacts) {
        this.items = contacts;
    }

    private Contact getItem(final int position) {
        return items.get(position);
    }

    public ContactHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_rec_all_contacts, parent, false);
        return new ContactHolder(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }


    /**
     * Replaces the list reference rather than copying it, then notifyDataSetChanged makes
     * RecyclerView rebind all visible rows, since no finer change information is given.
     */
    public void setItems(ArrayList<Contact> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of any other holder type are left unbound.
        if (holder instanceof ContactHolder) {
            final Contact item = getItem(position);
            ContactHolder contactHolder = (ContactHolder) holder;
            contactHolder.titleView.setText(item.getTitle());
            contactHolder.messageView.setText(item.getMessage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ContactHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView messageView;

        public ContactHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_1);
            messageView = itemView.findViewById(R.id.item_txt_message);

            // The handler reads the list field at click time, so after setItems it reports the
            // contact from the new list at the row's current adapter position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(itemView, getAdapterPosition(), items.get(getAdapterPosition()));
                }
            });
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int adapterPosition, Contact contact);
    }

}
