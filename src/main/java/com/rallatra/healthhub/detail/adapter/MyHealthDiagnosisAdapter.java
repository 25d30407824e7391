/*
 * Turns each diagnosis into three columns of the shared table row, so the fourth column stays
 * hidden.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.Diagnosis;

import java.util.List;

/**
 * Diagnoses: serial number, name and date.
 */
public class MyHealthDiagnosisAdapter extends MyHealthListAdapter<Diagnosis> {

    public MyHealthDiagnosisAdapter(List<Diagnosis> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, Diagnosis item) {
        // Serial numbers start at 1: the row at position 0 shows "1".
        return new String[]{String.valueOf(position + 1), item.name, item.created};
    }
}
