/*
 * Fills three columns for each past-history entry: a serial number, the description and the date.
 * The fourth column of the shared row stays hidden.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.EhrPastHistory;

import java.util.List;

/**
 * Past history: serial number, description and date.
 */
public class MyHealthPastIllnessHistoryAdapter extends MyHealthListAdapter<EhrPastHistory> {

    public MyHealthPastIllnessHistoryAdapter(List<EhrPastHistory> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, EhrPastHistory item) {
        // The serial is position + 1, so it restarts at 1 whenever the list is replaced.
        return new String[]{String.valueOf(position + 1), item.ehrDesc, item.created};
    }
}
