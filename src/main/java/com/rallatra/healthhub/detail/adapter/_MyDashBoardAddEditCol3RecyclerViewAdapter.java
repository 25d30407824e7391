package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardMonitoring;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Monitored items with a tick and an alarm button (the button reports the row to the listener). A
 * row's tick is kept in its item's checkedStaus ("1" or "0"), which the page posts.
 */
public class _MyDashBoardAddEditCol3RecyclerViewAdapter extends DashBoardItemAdapter<DashboardMonitoring> {

    public _MyDashBoardAddEditCol3RecyclerViewAdapter(List<DashboardMonitoring> myDataset, ViewListener viewListener) {
        super(myDataset, viewListener, R.layout._fragment_add_edit_item_col_3);
    }

    @Override
    void render(ViewHolder holder, DashboardMonitoring item) {
        tick(holder.checkBox, item);
        report(holder.alarm, holder);
    }
}
