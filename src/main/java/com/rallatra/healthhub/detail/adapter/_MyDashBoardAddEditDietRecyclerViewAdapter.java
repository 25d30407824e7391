package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardMonitoring;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Diet items with a tick. A row's tick is kept in its item's checkedStaus ("1" or "0"), which the
 * page posts.
 */
public class _MyDashBoardAddEditDietRecyclerViewAdapter extends RecyclerView.Adapter<_MyDashBoardAddEditDietRecyclerViewAdapter.ViewHolder> {

    private final List<DashboardMonitoring> mDataset;
    private final ViewListener viewListener;

    public _MyDashBoardAddEditDietRecyclerViewAdapter(List<DashboardMonitoring> myDataset, ViewListener viewListener) {
        this.mDataset = myDataset;
        this.viewListener = viewListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout._fragment_add_edit_item_diet, parent, false));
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.add_edit_check);
        }
    }
}
