package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;

import java.util.List;

/**
 * Rows of the health record's tables: up to four text columns of detail_my_health_list_item,
 * which each subclass fills from one item. Columns a subclass does not give are hidden. The
 * caller's list is held by reference, not copied.
 */
public abstract class MyHealthListAdapter<T> extends RecyclerView.Adapter<MyHealthListAdapter.ViewHolder> {
    private List<T> mDataset;

    protected MyHealthListAdapter(List<T> myDataset) {
        mDataset = myDataset;
    }

    /**
     * The column texts of the row at position, left to right.
     */
    protected abstract String[] columns(int position, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_my_health_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] texts = columns(position, mDataset.get(position));
        for (int i = 0; i < holder.items.length; i++) {
            holder.items[i].setVisibility(i < texts.length ? View.VISIBLE : View.GONE);
            holder.items[i].setText(i < texts.length ? texts[i] : null);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Empties the caller's list. Notifying the RecyclerView is left to the caller.
     */
    public void clear() {
        mDataset.clear();
    }

    public List<T> getDataset() {
        return mDataset;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView[] items;

        public ViewHolder(View v) {
            super(v);
            items = new TextView[]{(TextView) v.findViewById(R.id.my_health_text_item_1),
                    (TextView) v.findViewById(R.id.my_health_text_item_2),
                    (TextView) v.findViewById(R.id.my_health_text_item_3),
                    (TextView) v.findViewById(R.id.my_health_text_item_4)};
        }
    }
}
