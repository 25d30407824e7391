/*
 * Shows each saved speciality by its specialityName in the shared professional-profile row; the
 * rows, delete taps and the held list all come from the parent adapter.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.DoctorSpeciality;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Specialities saved for the doctor, one row each.
 */
public class DoctorProfessionalProfileSpecialityAdapter extends DoctorProfessionalProfileListAdapter<DoctorSpeciality> {

    public DoctorProfessionalProfileSpecialityAdapter(List<DoctorSpeciality> myDataset, ViewListener viewListener) {
        super(myDataset, viewListener);
    }

    @Override
    String name(DoctorSpeciality item) {
        // A null specialityName shows an empty row text.
        return item.specialityName;
    }
}
