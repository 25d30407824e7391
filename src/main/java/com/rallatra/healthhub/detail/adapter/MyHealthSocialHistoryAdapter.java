/*
 * Fills three columns for each social-history entry: a serial number, its description and its
 * date. The fourth column stays hidden.
 */
package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.EhrSocialHistory;

import java.util.List;

/**
 * Social history: serial number, description and date.
 */
public class MyHealthSocialHistoryAdapter extends MyHealthListAdapter<EhrSocialHistory> {

    public MyHealthSocialHistoryAdapter(List<EhrSocialHistory> myDataset) {
        super(myDataset);
    }

    @Override
    protected String[] columns(int position, EhrSocialHistory item) {
        // The serial is position + 1, which follows list order.
        return new String[]{String.valueOf(position + 1), item.ehrDesc, item.created};
    }
}
