/*
 * Fills three columns for each hand-entered report from its name, result and date; the shared row
 * hides its fourth column.
 */
package com.rallatra.healthhub.detail.adapter;

import android.content.Context;

import com.rallatra.healthhub.api.pojo.EntredReport;

import java.util.List;

/**
 * Reports entered by hand: name, result and date.
 */
public class MyHealthEnteredReportsAdapter extends MyHealthListAdapter<EntredReport> {

    public MyHealthEnteredReportsAdapter(Context context, List<EntredReport> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, EntredReport item) {
        // There is no serial column here, so the report name takes the first column and the date
        // the third.
        return new String[]{item.reportsName, item.reportsResult, item.created};
    }
}
