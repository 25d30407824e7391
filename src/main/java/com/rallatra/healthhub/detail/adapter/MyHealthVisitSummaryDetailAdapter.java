/*
 * Adapts a list of Summary items for MyHealthListAdapter, giving each row two columns: the
 * section's tab and its description.
 */
package com.rallatra.healthhub.detail.adapter;

import android.content.Context;

import com.rallatra.healthhub.api.pojo.Summary;

import java.util.List;

/**
 * One visit's summary: each section's heading and its text.
 */
public class MyHealthVisitSummaryDetailAdapter extends MyHealthListAdapter<Summary> {

    public MyHealthVisitSummaryDetailAdapter(Context context, List<Summary> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, Summary item) {
        // Only two columns and no serial number, unlike the procedure list; a null tab or
        // description is handed on as it is.
        return new String[]{item.tab, item.description};
    }
}
