/*
 * Fills two columns for each patient note, date and then description; the shared row hides the
 * remaining two.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.EhrNote;

import java.util.List;

/**
 * Patient notes: date and note.
 */
public class MyHealthPatientNotesAdapter extends MyHealthListAdapter<EhrNote> {

    public MyHealthPatientNotesAdapter(List<EhrNote> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, EhrNote item) {
        // The date is the first column, and no serial number is shown.
        return new String[]{item.created, item.ehrDesc};
    }
}
