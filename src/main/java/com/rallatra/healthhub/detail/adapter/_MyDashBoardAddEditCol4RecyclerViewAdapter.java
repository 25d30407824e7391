package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
public class _MyDashBoardAddEditCol4RecyclerViewAdapter extends RecyclerView.Adapter<_MyDashBoardAddEditCol4RecyclerViewAdapter.ViewHolder> {

    private final List<DashboardMonitoring> mDataset;
    private final ViewListener viewListener;
    private final List<DashboardFrequency> mFrequencies;
    private final List<DashboardQuantity> mQuantities;

    public _MyDashBoardAddEditCol4RecyclerViewAdapter(List<DashboardMonitoring> myDataset,
            List<DashboardFrequency> frequencies, List<DashboardQuantity> quantities, ViewListener viewListener) {
        this.mDataset = myDataset;
        this.viewListener = viewListener;
        this.mFrequencies = frequencies;
        this.mQuantities = quantities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout._fragment_add_edit_item_col_4, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DashboardMonitoring item = mDataset.get(position);
        // The old row's listener goes first, so that setChecked doesn't report into it.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.value);
        holder.checkBox.setChecked("1".equals(item.checkedStaus));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                item.checkedStaus = isChecked ? "1" : "0";
            }
        });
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
        holder.alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewListener.onClick(holder.getAdapterPosition(), view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Empties the list passed to the constructor, without a change notification.
     */
    public void clear() {
        mDataset.clear();
    }

    public List<DashboardMonitoring> getDataset() {
        return mDataset;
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final Spinner frequency, quantity;
        public final View alarm;

        public ViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.add_edit_check);
            frequency = (Spinner) v.findViewById(R.id.add_edit_frequency);
            quantity = (Spinner) v.findViewById(R.id.add_edit_quantity);
            alarm = v.findViewById(R.id.add_edit_alarm);
        }
    }
}
