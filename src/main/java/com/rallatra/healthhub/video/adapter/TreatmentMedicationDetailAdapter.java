package com.rallatra.healthhub.video.adapter;

import com.rallatra.healthhub.api.pojo.TreatmentMedication;

import java.util.List;

/**
 * Lists one treatment's medicines by name (the header hides the dose and frequency columns).
 */
public class TreatmentMedicationDetailAdapter extends DetailListAdapter<TreatmentMedication> {

    public TreatmentMedicationDetailAdapter(List<TreatmentMedication> myDataset) {
        super(myDataset);
    }

    @Override
    String[] columns(TreatmentMedication item) {
        return new String[]{item.medicineName};
    }
}
