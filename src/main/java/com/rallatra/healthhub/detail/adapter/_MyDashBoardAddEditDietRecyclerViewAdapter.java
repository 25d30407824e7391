package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardMonitoring;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Diet items with a tick. A row's tick is kept in its item's checkedStaus ("1" or "0"), which the
 * page posts.
 */
public class _MyDashBoardAddEditDietRecyclerViewAdapter extends DashBoardItemAdapter<DashboardMonitoring> {

    public _MyDashBoardAddEditDietRecyclerViewAdapter(List<DashboardMonitoring> myDataset, ViewListener viewListener) {
        super(myDataset, viewListener, R.layout._fragment_add_edit_item_diet);
    }

    @Override
    void render(ViewHolder holder, DashboardMonitoring item) {
        tick(holder.checkBox, item);
    }
}
