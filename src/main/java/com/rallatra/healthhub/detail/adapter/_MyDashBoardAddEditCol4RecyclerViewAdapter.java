package com.rallatra.healthhub.detail.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardFrequency;
import com.rallatra.healthhub.api.pojo.DashboardMonitoring;
import com.rallatra.healthhub.api.pojo.DashboardQuantity;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitored items with a tick, a frequency, a quantity and an alarm button (the button reports the
 * row to the listener). A spinner's choice is kept as its text in the item's frequencyValue or
 * quantityValue; "Select" means none. A row's tick is kept in its item's checkedStaus ("1" or
 * "0"), which the page posts.
 */
public class _MyDashBoardAddEditCol4RecyclerViewAdapter extends DashBoardItemAdapter<DashboardMonitoring> {

    private final List<DashboardFrequency> mFrequencies;
    private final List<DashboardQuantity> mQuantities;

    public _MyDashBoardAddEditCol4RecyclerViewAdapter(List<DashboardMonitoring> myDataset,
            List<DashboardFrequency> frequencies, List<DashboardQuantity> quantities, ViewListener viewListener) {
        super(myDataset, viewListener, R.layout._fragment_add_edit_item_col_4);
        this.mFrequencies = frequencies;
        this.mQuantities = quantities;
    }

    @Override
    void render(ViewHolder holder, final DashboardMonitoring item) {
        tick(holder.checkBox, item);
        holder.frequency.setOnItemSelectedListener(null);
        setEntries(holder.frequency, mFrequencies, item.frequencyValue);
        holder.frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                item.frequencyValue = String.valueOf(parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        holder.quantity.setOnItemSelectedListener(null);
        setEntries(holder.quantity, mQuantities, item.quantityValue);
        holder.quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                item.quantityValue = String.valueOf(parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        report(holder.alarm, holder);
    }

    public List<DashboardFrequency> getmFrequencies() {
        return mFrequencies;
    }

    public List<DashboardQuantity> getmQuantities() {
        return mQuantities;
    }

    /**
     * Fills the spinner with "Select" and the options' texts, and selects the one equal to value.
     */
    void setEntries(Spinner spinner, List<?> options, String value) {
        List<String> entries = new ArrayList<>();
        entries.add("Select");
        for (Object option : options) {
            entries.add(String.valueOf(option));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(),
                R.layout.fragment_add_edit_diet_search_spinner, entries);
        adapter.setDropDownViewResource(R.layout.fragment_add_edit_diet_search_spinner);
        spinner.setAdapter(adapter);
        spinner.setSelection(Math.max(0, entries.indexOf(value)));
    }
}
