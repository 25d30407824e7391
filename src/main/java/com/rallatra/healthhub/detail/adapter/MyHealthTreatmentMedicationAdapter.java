/*
 * Builds three columns for each medication. The middle column joins the name with the dose and the
 * frequency, and each of those two is added only when it is non-null and non-empty.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.Medication;

import java.util.List;

/**
 * Medicines: serial number, the medicine followed by its dose and frequency when given, and date.
 */
public class MyHealthTreatmentMedicationAdapter extends MyHealthListAdapter<Medication> {

    public MyHealthTreatmentMedicationAdapter(List<Medication> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, Medication item) {
        // For example, name "X", dose "10 mg" and frequency "twice daily" give "X, 10 mg, twice
        // daily"; with an empty dose the same item gives "X, twice daily".
        String medicine = item.name;
        if (item.dose != null && !item.dose.isEmpty()) {
            medicine += ", " + item.dose;
        }
        if (item.frequency != null && !item.frequency.isEmpty()) {
            medicine += ", " + item.frequency;
        }
        return new String[]{String.valueOf(position + 1), medicine, item.created};
    }
}
