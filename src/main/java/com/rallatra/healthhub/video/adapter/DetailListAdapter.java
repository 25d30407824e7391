package com.rallatra.healthhub.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;

import java.util.List;

/**
 * Rows of the consultation's lists (twillio_detail_list_item): a name and, for some lists, a
 * second value, which each subclass takes from one item. The caller's list is held by reference;
 * a null list shows no rows.
 */
public abstract class DetailListAdapter<T> extends RecyclerView.Adapter<DetailListAdapter.ViewHolder> {
    private List<T> mDataset;

    DetailListAdapter(List<T> myDataset) {
        mDataset = myDataset;
    }

    /**
     * The texts of the item's row, left to right.
     */
    abstract String[] columns(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.twillio_detail_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] texts = columns(mDataset.get(position));
        for (int i = 0; i < texts.length; i++) {
            holder.items[i].setText(texts[i]);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView[] items;

        public ViewHolder(View v) {
            super(v);
            items = new TextView[]{(TextView) v.findViewById(R.id.my_health_text_item_1),
                    (TextView) v.findViewById(R.id.my_health_text_item_2)};
        }
    }
}
