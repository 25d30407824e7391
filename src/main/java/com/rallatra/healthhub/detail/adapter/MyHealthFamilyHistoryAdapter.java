/*
 * Fills three columns for each family-history entry: a serial number, its description and its
 * date. The fourth column of the shared row is hidden.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.EhrFamilyHistory;

import java.util.List;

/**
 * Family history: serial number, description and date.
 */
public class MyHealthFamilyHistoryAdapter extends MyHealthListAdapter<EhrFamilyHistory> {

    public MyHealthFamilyHistoryAdapter(List<EhrFamilyHistory> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, EhrFamilyHistory item) {
        // The serial is position + 1, so the first row reads 1.
        return new String[]{String.valueOf(position + 1), item.ehrDesc, item.created};
    }
}
