package com.rallatra.healthhub.detail;

import android.support.v4.app.Fragment;

import com.rallatra.healthhub.R;

/**
 * The history tab of the patient record: its pages MyHealthHistoryPresentIllness, MyHealthHistoryPastIllness, MyHealthHistoryFamily and MyHealthHistorySocial, one at a time under a TabLayout. Each
 * page gets the patient id under "patient_id".
 */
public class MyHealthHistory extends TabPages {

    public MyHealthHistory() {
        super(R.layout.detail_my_health_tabs, R.id.tab_layout_tabs, R.id.container_tabs,
                "Present Illness", "Past", "Family", "Social");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return forPatient(new MyHealthHistoryPresentIllness());
            case 1:
                return forPatient(new MyHealthHistoryPastIllness());
            case 2:
                return forPatient(new MyHealthHistoryFamily());
            default:
                return forPatient(new MyHealthHistorySocial());
        }
    }
}
