package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.Procedure;

import java.util.List;

/**
 * Procedures: serial number, name and the procedure date, or the entry date when there is none.
 */
public class MyHealthTreatmentProcedureAdapter extends MyHealthListAdapter<Procedure> {

    public MyHealthTreatmentProcedureAdapter(List<Procedure> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, Procedure item) {
        return new String[]{String.valueOf(position + 1), item.name,
                item.procedure_date != null && !item.procedure_date.isEmpty() ? item.procedure_date : item.created};
    }
}
