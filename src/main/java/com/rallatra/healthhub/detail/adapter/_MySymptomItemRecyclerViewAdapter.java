/*
 * Shows each SymptomsList as a dashboard tile with its name, and "Alarm" in the value slot when
 * alarm is "1". The colours come from type. Example: type "1" with alarm "1" gives an orange tile,
 * a white name and "Alarm" in delete_color.
 */
package com.rallatra.healthhub.detail.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.SymptomsList;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Tiles of the patient's symptoms, coloured by type as _SymptomsDetailFragment colours its
 * heading: "1" orange, "2" accent, else white. An alarm that is on is marked.
 */
public class _MySymptomItemRecyclerViewAdapter extends DashBoardItemAdapter<SymptomsList> {

    public _MySymptomItemRecyclerViewAdapter(List<SymptomsList> myDataset, ViewListener viewListener) {
        super(myDataset, viewListener, R.layout._fragment_dashboard_item);
    }

    @Override
    void render(ViewHolder holder, SymptomsList item) {
        holder.myName.setText(item.name);
        holder.myValue.setText("1".equals(item.alarm) ? "Alarm" : "");
        // White text is the default; only the white-background case changes it, so the name stays
        // readable.
        int background = R.color.white, text = R.color.white;
        if ("1".equals(item.type)) {
            background = R.color.orange;
        } else if ("2".equals(item.type)) {
            background = R.color.colorAccent;
        } else {
            // Example: type "3" or null gives a white tile with a colorPrimary name.
            text = R.color.colorPrimary;
        }
        Context context = holder.itemView.getContext();
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, background));
        holder.myName.setTextColor(ContextCompat.getColor(context, text));
        // An alarm overrides the value's colour, and otherwise it matches the name.
        holder.myValue.setTextColor(ContextCompat.getColor(context, "1".equals(item.alarm) ? R.color.delete_color : text));
        report(holder.itemView, holder);
    }
}
