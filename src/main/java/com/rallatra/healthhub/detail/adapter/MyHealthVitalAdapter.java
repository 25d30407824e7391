/*
 * Maps each VitalItem to four columns for MyHealthListAdapter, in the order name, value, unit,
 * date.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.detail.viewitem.VitalItem;

import java.util.List;

/**
 * Vitals: name, value, unit (blank when unknown) and date.
 */
public class MyHealthVitalAdapter extends MyHealthListAdapter<VitalItem> {

    public MyHealthVitalAdapter(List<VitalItem> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, VitalItem item) {
        // Only the unit is guarded: null becomes "" so the column stays blank, while name, value
        // and date go through unchanged.
        return new String[]{item.name, item.value, item.unit == null ? "" : item.unit, item.date};
    }
}
