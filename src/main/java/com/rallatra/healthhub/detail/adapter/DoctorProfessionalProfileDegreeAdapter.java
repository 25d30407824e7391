/*
 * Shows each saved degree by its degreeName in the shared professional-profile row; the layout,
 * delete taps and list handling come from the parent adapter.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.DoctorDegree_;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Degrees saved for the doctor, one row each.
 */
public class DoctorProfessionalProfileDegreeAdapter extends DoctorProfessionalProfileListAdapter<DoctorDegree_> {

    public DoctorProfessionalProfileDegreeAdapter(List<DoctorDegree_> myDataset, ViewListener viewListener) {
        super(myDataset, viewListener);
    }

    /**
     * A null degreeName leaves the row's text empty.
     */
    @Override
    String name(DoctorDegree_ item) {
        return item.degreeName;
    }
}
