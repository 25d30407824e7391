/*
 * Supplies DetailListAdapter with each procedure's columns; the base class inflates the row, calls
 * columns per bound position and sets the texts.
 */
package com.rallatra.healthhub.video.adapter;

import com.rallatra.healthhub.api.pojo.TreatmentProcedure;

import java.util.List;

/**
 * Lists one treatment's procedures by name.
 */
public class TreatmentProcedureDetailAdapter extends DetailListAdapter<TreatmentProcedure> {

    public TreatmentProcedureDetailAdapter(List<TreatmentProcedure> myDataset) {
        super(myDataset);
    }

    @Override
    String[] columns(TreatmentProcedure item) {
        // A one-element array, so only the first of the row's two text views is set.
        return new String[]{item.name};
    }
}
