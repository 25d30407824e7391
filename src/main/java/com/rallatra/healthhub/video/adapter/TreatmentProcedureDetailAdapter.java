package com.rallatra.healthhub.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.TreatmentProcedure;

import java.util.List;

/**
 * Lists one treatment's procedures by name. The caller's list is held by reference; a null list
 * shows no rows.
 */
public class TreatmentProcedureDetailAdapter extends RecyclerView.Adapter<TreatmentProcedureDetailAdapter.ViewHolder> {
    private List<TreatmentProcedure> mDataset;

    public TreatmentProcedureDetailAdapter(List<TreatmentProcedure> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.twillio_detail_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TreatmentProcedure item = mDataset.get(position);
        holder.text1.setText(item.name);
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text1;

        public ViewHolder(View v) {
            super(v);
            text1 = (TextView) v.findViewById(R.id.my_health_text_item_1);
        }
    }
}
