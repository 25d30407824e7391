/*
 * Binds the caller's list to rows of detail_profile_professional_list_item. Each row shows the
 * text that the subclass's name returns for its item. A tap on the row's delete control is
 * reported with the row's current adapter position. The adapter keeps the caller's list object, so
 * clear and getDataset act on that same list, and removing an item after a delete is left to the
 * listener.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Items saved for the doctor's professional profile, one row each with the name that a subclass
 * takes from the item; tapping a row's delete icon passes its position to the listener.
 */
public abstract class DoctorProfessionalProfileListAdapter<T> extends RecyclerView.Adapter<DoctorProfessionalProfileListAdapter.ViewHolder> {
    private final List<T> mDataset;
    private final ViewListener viewListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View deleteButton;

        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.txtName);
            deleteButton = v.findViewById(R.id.professional_edit_close_button);
        }
    }

    DoctorProfessionalProfileListAdapter(List<T> myDataset, ViewListener viewListener) {
        mDataset = myDataset;
        this.viewListener = viewListener;
    }

    /**
     * Called on every bind of the item's row.
     */
    abstract String name(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_profile_professional_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(name(mDataset.get(position)));
        // Each bind replaces this listener, so a recycled holder reports only the row it now
        // shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position is looked up when the tap happens; it is -1 (NO_POSITION)
                // while the row is being removed.
                viewListener.onClick(holder.getAdapterPosition(), view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Empties the caller's list without a change notification; the caller must notify the
     * RecyclerView.
     */
    public void clear() {
        mDataset.clear();
    }

    public List<T> getDataset() {
        return mDataset;
    }
}
