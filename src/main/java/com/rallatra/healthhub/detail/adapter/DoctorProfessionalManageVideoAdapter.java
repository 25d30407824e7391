/*
 * Shows each slot of the caller's list as a row with day, time and duration texts. The row's
 * Delete text reports the tapped row to the listener. The adapter removes nothing itself: the
 * listener gets the adapter position and the tapped view and decides what a delete does.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DoctorSlot_;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Lists a doctor's video-consultation slots (day, time, duration). A tap on a row's Delete reports
 * its position to the ViewListener. The caller's list is held by reference, not copied.
 */
public class DoctorProfessionalManageVideoAdapter extends RecyclerView.Adapter<DoctorProfessionalManageVideoAdapter.ViewHolder> {
    /**
     * This is the same list object the caller passed, so clear here and changes made by the caller
     * both act on it.
     */
    private List<DoctorSlot_> mDataset;
    private final ViewListener viewListener;

    public DoctorProfessionalManageVideoAdapter(List<DoctorSlot_> myDataset, ViewListener viewListener) {
        this.mDataset = myDataset;
        this.viewListener = viewListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_profile_manage_video_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DoctorSlot_ slot = mDataset.get(position);
        holder.day.setText(slot.day);
        holder.slotTime.setText(slot.slotTime);
        holder.slotDuration.setText(slot.slotDuration);
        // Each bind sets a new listener and replaces the one left from the holder's previous row.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row is bound, so it
                // stays right after rows above it move. It is NO_POSITION (-1) while the row is
                // being removed.
                viewListener.onClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Empties the caller's list. The caller must notify the RecyclerView.
     */
    public void clear() {
        mDataset.clear();
    }

    public List<DoctorSlot_> getDataset() {
        return mDataset;
    }

    /**
     * The row's four texts are looked up once per inflated view, so a bind only sets text and
     * listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView day, slotTime, slotDuration, delete;

        public ViewHolder(View v) {
            super(v);
            day = v.findViewById(R.id.textDay);
            slotTime = v.findViewById(R.id.textSlotTime);
            slotDuration = v.findViewById(R.id.textSlotDuration);
            delete = v.findViewById(R.id.textDelete);
        }
    }
}
