/*
 * Uses all four columns of the shared row for each investigation: serial number, name, description
 * and date.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.Investigation;

import java.util.List;

/**
 * Investigations: serial number, name, description and date.
 */
public class MyHealthInvestigationAdapter extends MyHealthListAdapter<Investigation> {

    public MyHealthInvestigationAdapter(List<Investigation> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, Investigation item) {
        // For example, the row at position 2 shows serial "3", so no column is hidden.
        return new String[]{String.valueOf(position + 1), item.name, item.description, item.created};
    }
}
