package com.rallatra.healthhub.detail.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.TestDetailList;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Tiles of one test's entries: name and value, red while the entry's alarm is on.
 */
public class _MyTestDetailItemRecyclerViewAdapter extends RecyclerView.Adapter<_MyTestDetailItemRecyclerViewAdapter.ViewHolder> {

    private final List<TestDetailList> mDataset;
    private final ViewListener viewListener;

    public _MyTestDetailItemRecyclerViewAdapter(List<TestDetailList> myDataset, ViewListener viewListener) {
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

    public List<TestDetailList> getDataset() {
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

        public void render(TestDetailList item) {
            myName.setText(item.name);
            myValue.setText(item.value);
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),
                    "1".equals(item.alarm) ? R.color.delete_color : R.color.colorPrimary));
        }
    }
}
