/*
 * Shows the sub-widgets of one parent row as a nested list, each row holding a name and an on/off
 * switch. Rows alternate white and gray backgrounds by position. The switch starts from the
 * sub-widget's checkedState. A toggle reports the switch, the fixed parent position and the row
 * position, so the receiver can find the item in two-level data. The listener is removed before
 * the state is set and attached again afterwards.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.SubWidget;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class ConfigureDashboardStep1FirstAdapter extends RecyclerView.Adapter<ConfigureDashboardStep1FirstAdapter.ViewHolder> {
    private List<SubWidget> mDataset;
    private final MultipleRecycleViewClickListener viewListener;
    /**
     * The colours arrive as resolved colour ints. parentPosition identifies the enclosing row and
     * is fixed for the adapter's lifetime.
     */
    private final int grayColor, whiteColor, parentPosition;

    /**
     * Provide a reference to the views for each data item Complex data items may
     * need more than one view per item, and you provide access to all the views
     * for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView Name;
        public final SwitchButton switchButton;


        public ViewHolder(View v) {
            super(v);
            Name=v.findViewById(R.id.txtDiseaseName);
            switchButton=v.findViewById(R.id.switchAction);
            view = v;

        }

        public void render(SubWidget item) {
            Name.setText(item.subWidgetName);
            // Only the exact string "1" turns the switch on. Any other value, including null,
            // turns it off.
            if("1".equals(item.checkedState)){
                switchButton.setChecked(true);
            }
            else{
                switchButton.setChecked(false);
            }
        }

    }

    public ConfigureDashboardStep1FirstAdapter(List<SubWidget> myDataset, int position, MultipleRecycleViewClickListener viewListener, int whiteColor, int grayColor) {
        mDataset = myDataset;
        this.viewListener = viewListener;
        parentPosition = position;
        this.whiteColor = whiteColor;
        this.grayColor = grayColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_configure_dashboard_step1_item_inner, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final int adapterPos = holder.getAdapterPosition();
        // Even positions get white and odd ones gray, so positions 0, 1 and 2 come out white, gray
        // and white.
        if (adapterPos %2 ==0){
            holder.view.setBackgroundColor(whiteColor);
        }else {
            holder.view.setBackgroundColor(grayColor);
        }
        // detach the listener of a recycled row so setting the state doesn't report it for the old item
        holder.switchButton.setOnCheckedChangeListener(null);
        // The checked state is set while no listener is attached, so binding reports nothing.
        holder.render(mDataset.get(position));
        // From here on, each change to the switch calls the listener with (button, parentPosition,
        // adapterPos). adapterPos is the position captured at bind time.
        holder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                viewListener.onClick(compoundButton,parentPosition,adapterPos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public MultipleRecycleViewClickListener getViewListener() {
        return viewListener;
    }

    /**
     * Empties the shared backing list in place. The caller must notify the adapter for rows to
     * disappear.
     */
    public void clear() { mDataset.clear(); }
    public List<SubWidget> getDataset() { return mDataset; }
}
