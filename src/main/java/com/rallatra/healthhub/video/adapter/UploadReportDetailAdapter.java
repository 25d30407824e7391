package com.rallatra.healthhub.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.UploadReport;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Lists the uploaded reports by name; a tap on a row reports its position to the ViewListener. The
 * caller's list is held by reference; a null list shows no rows.
 */
public class UploadReportDetailAdapter extends RecyclerView.Adapter<UploadReportDetailAdapter.ViewHolder> {
    private List<UploadReport> mDataset;
    private final ViewListener viewListener;

    public UploadReportDetailAdapter(List<UploadReport> myDataset, ViewListener viewListener) {
        mDataset = myDataset;
        this.viewListener = viewListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.twillio_detail_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        UploadReport item = mDataset.get(position);
        holder.text1.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewListener.onClick(holder.getAdapterPosition(), v);
            }
        });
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
