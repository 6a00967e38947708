/*
 * Display-only RecyclerView adapter that lists ContactEntry items, writing each one's name and
 * number into a row inflated from item_recycler_list. It has no click handling and keeps the list
 * passed to its constructor for its whole life.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.model.ContactEntry;

import java.util.ArrayList;

public class NumberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ContactEntry> numbers;

    public NumberListAdapter(ArrayList<ContactEntry> numbers) {
        this.numbers = numbers;
    }

    private ContactEntry getItem(final int position) {
        return numbers.get(position);
    }

    public NumberHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_recycler_list, parent, false);
        return new NumberHolder(view);
    }

    /**
     * The count comes straight from the list, so changes to that list are shown only after the
     * owner notifies this adapter.
     */
    @Override
    public int getItemCount() {
        return numbers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only NumberHolder rows are filled, and the position indexes the list directly.
        if (holder instanceof NumberHolder) {
            final ContactEntry item = getItem(position);
            NumberHolder contactHolder = (NumberHolder) holder;
            contactHolder.nameView.setText(item.getName());
            contactHolder.numberView.setText(item.getNumber());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class NumberHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView numberView;

        /**
         * Looks up the same view ids as the contacts row: tv_title_1 holds the name and
         * item_txt_message holds the number.
         */
        public NumberHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_title_1);
            numberView = view.findViewById(R.id.item_txt_message);
        }
    }

}
