package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.R;

/**
 * The treatment tab of the patient record: its pages MyHealthTreatmentPresent and MyHealthTreatmentPast, one at a time under a TabLayout. Each
 * page gets the patient id under "patient_id".
 */
public class MyHealthTreatment extends Fragment {
    String patientID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("patient_id")) {
            patientID = getArguments().getString("patient_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_my_health_tabs, container, false);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout_tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Present"));
        tabLayout.addTab(tabLayout.newTab().setText("Past"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // addTab selected the first tab before the listener was set, so its page is placed here.
        showPage(0);
        return rootView;
    }

    void showPage(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new MyHealthTreatmentPresent();
                break;
            default:
                fragment = new MyHealthTreatmentPast();
        }
        Bundle bundle = new Bundle();
        bundle.putString("patient_id", patientID);
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.container_tabs, fragment).commit();
    }
}
