/*
 * Supplies DetailListAdapter with the columns of each diagnosis row; the base class calls columns
 * once per bound position.
 */
package com.rallatra.healthhub.video.adapter;

import com.rallatra.healthhub.api.pojo.DiagnosisList;

import java.util.List;

/**
 * Lists one visit's diagnoses by name.
 */
public class DiagnosisDetailAdapter extends DetailListAdapter<DiagnosisList> {

    public DiagnosisDetailAdapter(List<DiagnosisList> myDataset) {
        super(myDataset);
    }

    @Override
    String[] columns(DiagnosisList item) {
        // One text only, so onBindViewHolder sets the row's first text view and leaves the second
        // untouched.
        return new String[]{item.name};
    }
}
