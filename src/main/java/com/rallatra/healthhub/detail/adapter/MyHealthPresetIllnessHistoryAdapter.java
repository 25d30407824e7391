/*
 * Fills three columns for each present-illness history entry: a serial number, its description and
 * its date. The shared row's fourth column is hidden.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.EhrHistoryOfPresentIllness;

import java.util.List;

/**
 * History of present illness: serial number, description and date.
 */
public class MyHealthPresetIllnessHistoryAdapter extends MyHealthListAdapter<EhrHistoryOfPresentIllness> {

    public MyHealthPresetIllnessHistoryAdapter(List<EhrHistoryOfPresentIllness> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, EhrHistoryOfPresentIllness item) {
        // The serial is the adapter position plus one, so position 0 reads "1".
        return new String[]{String.valueOf(position + 1), item.ehrDesc, item.created};
    }
}
