package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardMonitoring;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Rows of the dashboard's lists (its tiles and the add/edit lists), one layout each, which each
 * subclass fills from one item. The caller's list is held by reference, not copied.
 */
public abstract class DashBoardItemAdapter<T> extends RecyclerView.Adapter<DashBoardItemAdapter.ViewHolder> {

    private final List<T> mDataset;
    private final ViewListener viewListener;
    private final int layout;

    DashBoardItemAdapter(List<T> myDataset, ViewListener viewListener, int layout) {
        this.mDataset = myDataset;
        this.viewListener = viewListener;
        this.layout = layout;
    }

    /**
     * Fills the row's views from the item.
     */
    abstract void render(ViewHolder holder, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        render(holder, mDataset.get(position));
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

    public List<T> getDataset() {
        return mDataset;
    }

    /**
     * Reports a tap on the row's view to the listener, with the row's position.
     */
    void report(View view, final ViewHolder holder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewListener.onClick(holder.getAdapterPosition(), view);
            }
        });
    }

    /**
     * Shows the item's tick, and keeps it in the item's checkedStaus ("1" or "0"), which the page
     * posts.
     */
    static void tick(CheckBox checkBox, final DashboardMonitoring item) {
        // The old row's listener goes first, so that setChecked doesn't report into it.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(item.value);
        checkBox.setChecked("1".equals(item.checkedStaus));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                item.checkedStaus = isChecked ? "1" : "0";
            }
        });
    }

    /**
     * A row's views; those that its layout lacks are null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView myName, myValue, date;
        public final CheckBox checkBox;
        public final Spinner frequency, quantity;
        public final View alarm;

        public ViewHolder(View v) {
            super(v);
            myName = v.findViewById(R.id.item_name);
            myValue = v.findViewById(R.id.item_value);
            checkBox = v.findViewById(R.id.add_edit_check);
            date = v.findViewById(R.id.add_edit_date);
            frequency = v.findViewById(R.id.add_edit_frequency);
            quantity = v.findViewById(R.id.add_edit_quantity);
            alarm = v.findViewById(R.id.add_edit_alarm);
        }
    }
}
