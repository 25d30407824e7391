/*
 * Fills three columns for each systemic examination entry: a serial number, the description and
 * the date. The shared row hides its fourth column.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.EhrSystemicExamination;

import java.util.List;

/**
 * Systemic examinations: serial number, description and date.
 */
public class MyHealthSystematicExaminationAdapter extends MyHealthListAdapter<EhrSystemicExamination> {

    public MyHealthSystematicExaminationAdapter(List<EhrSystemicExamination> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, EhrSystemicExamination item) {
        // The serial is the row position plus one, so the row at position 4 reads "5".
        return new String[]{String.valueOf(position + 1), item.ehrDesc, item.created};
    }
}
