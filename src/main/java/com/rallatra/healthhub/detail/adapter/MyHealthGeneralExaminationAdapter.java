/*
 * Fills three columns for each general physical examination entry: a serial number, the
 * description and the date. The shared row's fourth column is hidden.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.EhrGeneralPhysicalExamination;

import java.util.List;

/**
 * General examinations: serial number, description and date.
 */
public class MyHealthGeneralExaminationAdapter extends MyHealthListAdapter<EhrGeneralPhysicalExamination> {

    public MyHealthGeneralExaminationAdapter(List<EhrGeneralPhysicalExamination> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, EhrGeneralPhysicalExamination item) {
        // The serial number is the row position plus one, so it follows the list's order.
        return new String[]{String.valueOf(position + 1), item.ehrDesc, item.created};
    }
}
