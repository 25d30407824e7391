/*
 * Adds row taps on top of DetailListAdapter's binding; the name column comes from columns, and
 * each bind attaches a click listener that forwards the row's current position and view.
 */
package com.rallatra.healthhub.video.adapter;

import android.view.View;

import com.rallatra.healthhub.api.pojo.UploadReport;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Lists the uploaded reports by name; a tap on a row reports its position to the ViewListener.
 */
public class UploadReportDetailAdapter extends DetailListAdapter<UploadReport> {
    private final ViewListener viewListener;

    public UploadReportDetailAdapter(List<UploadReport> myDataset, ViewListener viewListener) {
        super(myDataset);
        this.viewListener = viewListener;
    }

    @Override
    String[] columns(UploadReport item) {
        return new String[]{item.name};
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The base bind sets the text first; a fresh listener is then set on every bind and
        // replaces the one a recycled row had.
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a row that moved since binding reports
                // where it is now.
                viewListener.onClick(holder.getAdapterPosition(), v);
            }
        });
    }
}
