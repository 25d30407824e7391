/*
 * Feeds a RecyclerView one header row at position 0 and then the item rows, so item i sits at
 * position i + 1. Selection lives in selectedPosition, and only the observer registered in the
 * constructor moves it, reacting to this adapter's own notifyItemChanged calls with a Boolean
 * payload. A bind that carries a payload then only restyles the row as selected or deselected. A
 * full bind also reads selectedPosition, so rows bound later match the current selection.
 */
package com.rallatra.healthhub.master.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.viewholder.HeaderHolder;
import com.rallatra.healthhub.master.viewholder.ItemHolder;
import com.rallatra.healthhub.master.viewitem.Header;
import com.rallatra.healthhub.master.viewitem.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's list: the header at position 0, then the items. notifyItemChanged(position, true)
 * selects a row and (position, false) deselects it.
 */
public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /** With the menu (a drawer that closes) the selected row shows no triangle. */
    private final boolean isShowMenu;
    private Header header;
    private List<Item> items = new ArrayList<>();
    /**
     * -1 means nothing is selected, since no adapter position is negative.
     */
    private int selectedPosition = -1;

    public Adapter(boolean isShowMenu) {
        this.isShowMenu = isShowMenu;
        // Kept here, as the notification is sent, so rows off screen are drawn right later.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Boolean.TRUE.equals treats a null payload (plain notifyItemChanged) as neither
                // case. Example: (3, true) sets 3, and a later (5, false) keeps 3 because 5 != 3.
                if (Boolean.TRUE.equals(payload)) {
                    selectedPosition = positionStart;
                } else if (Boolean.FALSE.equals(payload) && selectedPosition == positionStart) {
                    selectedPosition = -1;
                }
            }
        });
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty item list still gives a count of 1.
        return items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.master_list_header, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.master_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null header leaves the header view as it was inflated. Item rows index items at
        // position - 1, because the header takes position 0.
        if (holder instanceof HeaderHolder) {
            if (header != null) ((HeaderHolder) holder).render(header);
        } else {
            ((ItemHolder) holder).render(items.get(position - 1), position == selectedPosition, !isShowMenu);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The observer has already moved selectedPosition when this runs, because notifications
        // are delivered at once while binding waits for the next layout pass.
        if (payloads.isEmpty() || !(holder instanceof ItemHolder)) {
            onBindViewHolder(holder, position);
        } else if (position == selectedPosition) {
            ((ItemHolder) holder).selectView(!isShowMenu);
        } else {
            ((ItemHolder) holder).deselectView();
        }
    }
}
