/*
 * Fills two columns for each confidential note, and the other two columns of the shared row stay
 * hidden.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.EhrNote;

import java.util.List;

/**
 * Confidential notes: date and note.
 */
public class MyHealthDoctorNotesAdapter extends MyHealthListAdapter<EhrNote> {

    public MyHealthDoctorNotesAdapter(List<EhrNote> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, EhrNote item) {
        // The date comes first, and this table has no serial number column.
        return new String[]{item.created, item.ehrDesc};
    }
}
