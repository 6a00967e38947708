/*
 * RecyclerView adapter for Publisher items that binds name, number and gender into a row inflated
 * from item_rec_pub_list. onCreateViewHolder hands off to createHolder, and onBindViewHolder
 * copies the three fields for a position. Each row's click is forwarded with the row view, its
 * adapter position and the matching publisher to the listener installed by setItemClickListener.
 * The list given to the constructor is the one indexed for both binding and clicks.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvedor.friendsearchtool.friendfinderforwatsap.R;
import com.melvedor.friendsearchtool.friendfinderforwatsap.model.Publisher;

import java.util.ArrayList;

public class PublisherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Publisher> publishers;

    private PublisherClickListener listener;

    public PublisherAdapter(ArrayList<Publisher> publishers) {
        this.publishers = publishers;
    }

    private Publisher getItem(final int position) {
        return publishers.get(position);
    }

    public PublisherHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_rec_pub_list, parent, false);
        return new PublisherHolder(view);
    }

    /**
     * Stored in a field that click handlers read at click time, so it can be set after rows have
     * been created.
     */
    public void setItemClickListener(PublisherClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return publishers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Other holder types are skipped, so nothing is bound to them.
        if (holder instanceof PublisherHolder) {
            final Publisher item = getItem(position);
            PublisherHolder contactHolder = (PublisherHolder) holder;
            contactHolder.nameView.setText(item.getName());
            contactHolder.numberView.setText(item.getNumber());
            contactHolder.genderView.setText(item.getGender());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class PublisherHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView numberView;
        private TextView genderView;

        public PublisherHolder(final View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.pub_name);
            numberView = itemView.findViewById(R.id.pub_number);
            genderView = itemView.findViewById(R.id.pub_gender);

            // getAdapterPosition is read when the click happens, so the reported publisher follows
            // the row's current place in the list rather than its place when the holder was built.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(itemView, getAdapterPosition(), publishers.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface PublisherClickListener {
        void onItemClick(View view, int adapterPosition, Publisher publisher);
    }

}
