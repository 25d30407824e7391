package com.rallatra.healthhub.detail;

import android.support.v4.app.Fragment;

import com.rallatra.healthhub.R;

/**
 * The examination tab of the patient record: its pages MyHealthExaminationGeneral and MyHealthExaminationSystematic, one at a time under a TabLayout. Each
 * page gets the patient id under "patient_id".
 */
public class MyHealthExamination extends TabPages {

    public MyHealthExamination() {
        super(R.layout.detail_my_health_tabs, R.id.tab_layout_tabs, R.id.container_tabs, "General", "Systemic");
    }

    @Override
    Fragment page(int position) {
        return forPatient(position == 0 ? new MyHealthExaminationGeneral() : new MyHealthExaminationSystematic());
    }
}
