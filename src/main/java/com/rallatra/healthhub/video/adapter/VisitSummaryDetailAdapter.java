package com.rallatra.healthhub.video.adapter;

import com.rallatra.healthhub.api.pojo.Visit;

import java.util.List;

/**
 * Lists one visit's summary: each section's heading and its text.
 */
public class VisitSummaryDetailAdapter extends DetailListAdapter<Visit> {

    public VisitSummaryDetailAdapter(List<Visit> myDataset) {
        super(myDataset);
    }

    @Override
    String[] columns(Visit item) {
        return new String[]{item.tab, item.description};
    }
}
