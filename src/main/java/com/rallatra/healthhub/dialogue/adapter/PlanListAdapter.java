/*
 * Shows a list of plan names, one text row per string, in list order.
 */
package com.rallatra.healthhub.dialogue.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;

import java.util.List;

/**
 * Lists plan names, one per row.
 */
public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.ViewHolder> {
    /**
     * Held as given, without a copy, so changes to the caller's list appear after a notify.
     */
    private List<String> mDataset;

    public PlanListAdapter(List<String> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialogue_fragment_plan_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The string is shown exactly as it is in the list.
        holder.name.setText(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ViewHolder(View v) {
            super(v);
            // Looked up once per holder and reused at each bind.
            name = v.findViewById(R.id.txtName);
        }
    }
}
