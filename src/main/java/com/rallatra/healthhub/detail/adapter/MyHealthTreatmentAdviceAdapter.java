/*
 * Fills three columns for each piece of advice: a serial number, the advice text and the date. The
 * fourth column stays hidden.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.Advice;

import java.util.List;

/**
 * Advice: serial number, advice and date.
 */
public class MyHealthTreatmentAdviceAdapter extends MyHealthListAdapter<Advice> {

    public MyHealthTreatmentAdviceAdapter(List<Advice> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, Advice item) {
        // Serial numbers start at 1 for the first row.
        return new String[]{String.valueOf(position + 1), item.advice, item.created};
    }
}
