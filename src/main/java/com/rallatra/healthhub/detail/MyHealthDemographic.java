/*
 * Inflates a fixed demographics layout, with no data bound to its views; onCreate first copies an
 * optional "patient_id" argument into a field.
 */
package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.R;

public class MyHealthDemographic extends Fragment {

    String patientID;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments().containsKey("patient_id")){
            patientID = String.valueOf(getArguments().getString("patient_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null parent means the layout's root layout_* attributes are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.detail_my_health_demographic, null);
        return v;
    }
}
