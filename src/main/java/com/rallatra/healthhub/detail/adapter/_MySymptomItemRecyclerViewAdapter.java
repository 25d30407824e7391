package com.rallatra.healthhub.detail.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.SymptomsList;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Tiles of the patient's symptoms, coloured by type as _SymptomsDetailFragment colours its
 * heading: "1" orange, "2" accent, else white. An alarm that is on is marked.
 */
public class _MySymptomItemRecyclerViewAdapter extends RecyclerView.Adapter<_MySymptomItemRecyclerViewAdapter.ViewHolder> {

    private final List<SymptomsList> mDataset;
    private final ViewListener viewListener;

    public _MySymptomItemRecyclerViewAdapter(List<SymptomsList> myDataset, ViewListener viewListener) {
        this.mDataset = myDataset;
        this.viewListener = viewListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout._fragment_dashboard_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.render(mDataset.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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

    public List<SymptomsList> getDataset() {
        return mDataset;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView myName;
        public final TextView myValue;

        public ViewHolder(View v) {
            super(v);
            myName = (TextView) v.findViewById(R.id.item_name);
            myValue = (TextView) v.findViewById(R.id.item_value);
        }

        public void render(SymptomsList item) {
            myName.setText(item.name);
            myValue.setText("1".equals(item.alarm) ? "Alarm" : "");
            int background = R.color.white, text = R.color.white;
            if ("1".equals(item.type)) {
                background = R.color.orange;
            } else if ("2".equals(item.type)) {
                background = R.color.colorAccent;
            } else {
                text = R.color.colorPrimary;
            }
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), background));
            myName.setTextColor(ContextCompat.getColor(itemView.getContext(), text));
            myValue.setTextColor(ContextCompat.getColor(itemView.getContext(), "1".equals(item.alarm) ? R.color.delete_color : text));
        }
    }
}
