/*
 * Shows each VitalList as a tile with its name and lastValue. The tile turns delete_color while
 * alarm is "1", and colorPrimary for any other value, including null.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v4.content.ContextCompat;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.VitalList;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Tiles of the patient's vitals: name and last value, red while the vital's alarm is on.
 */
public class _MyVitalsRecyclerViewAdapter extends DashBoardItemAdapter<VitalList> {

    public _MyVitalsRecyclerViewAdapter(List<VitalList> myDataset, ViewListener viewListener) {
        super(myDataset, viewListener, R.layout._fragment_dashboard_item);
    }

    @Override
    void render(ViewHolder holder, VitalList item) {
        holder.myName.setText(item.name);
        holder.myValue.setText(item.lastValue);
        // Set on each bind, both ways, so a recycled tile does not carry over the previous vital's
        // colour.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                "1".equals(item.alarm) ? R.color.delete_color : R.color.colorPrimary));
        report(holder.itemView, holder);
    }
}
