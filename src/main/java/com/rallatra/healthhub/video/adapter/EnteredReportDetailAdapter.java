package com.rallatra.healthhub.video.adapter;

import com.rallatra.healthhub.api.pojo.EnteredReport;

import java.util.List;

/**
 * Lists the reports entered by hand: name and value.
 */
public class EnteredReportDetailAdapter extends DetailListAdapter<EnteredReport> {

    public EnteredReportDetailAdapter(List<EnteredReport> myDataset) {
        super(myDataset);
    }

    @Override
    String[] columns(EnteredReport item) {
        return new String[]{item.reportsName, item.value};
    }
}
