/*
 * Shows each InvestigationList as a dashboard tile that displays only its name, using the shared
 * _fragment_dashboard_item layout.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.InvestigationList;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Tiles of the patient's investigations, by name.
 */
public class _MyInvestigationItemRecyclerViewAdapter extends DashBoardItemAdapter<InvestigationList> {

    public _MyInvestigationItemRecyclerViewAdapter(List<InvestigationList> myDataset, ViewListener viewListener) {
        super(myDataset, viewListener, R.layout._fragment_dashboard_item);
    }

    @Override
    void render(ViewHolder holder, InvestigationList item) {
        holder.myName.setText(item.name);
        // The whole tile is handed to report, not a button within it; myValue is not set here.
        report(holder.itemView, holder);
    }
}
