package com.rallatra.healthhub.detail;

import android.support.v4.app.Fragment;

import com.rallatra.healthhub.R;

/**
 * The treatment tab of the patient record: its pages MyHealthTreatmentPresent and MyHealthTreatmentPast, one at a time under a TabLayout. Each
 * page gets the patient id under "patient_id".
 */
public class MyHealthTreatment extends TabPages {

    public MyHealthTreatment() {
        super(R.layout.detail_my_health_tabs, R.id.tab_layout_tabs, R.id.container_tabs, "Present", "Past");
    }

    @Override
    Fragment page(int position) {
        return forPatient(position == 0 ? new MyHealthTreatmentPresent() : new MyHealthTreatmentPast());
    }
}
