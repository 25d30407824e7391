/*
 * Shows each TestDetailList as a tile with its name and value. The background is delete_color when
 * alarm is "1" and colorPrimary otherwise.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v4.content.ContextCompat;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.TestDetailList;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Tiles of one test's entries: name and value, red while the entry's alarm is on.
 */
public class _MyTestDetailItemRecyclerViewAdapter extends DashBoardItemAdapter<TestDetailList> {

    public _MyTestDetailItemRecyclerViewAdapter(List<TestDetailList> myDataset, ViewListener viewListener) {
        super(myDataset, viewListener, R.layout._fragment_dashboard_item);
    }

    @Override
    void render(ViewHolder holder, TestDetailList item) {
        holder.myName.setText(item.name);
        holder.myValue.setText(item.value);
        // The colour is set on every bind, so a recycled tile never keeps the previous item's
        // alarm colour.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                "1".equals(item.alarm) ? R.color.delete_color : R.color.colorPrimary));
        report(holder.itemView, holder);
    }
}
