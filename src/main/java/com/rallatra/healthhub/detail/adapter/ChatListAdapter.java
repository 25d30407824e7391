/*
 * Lists chat contacts, each row showing a name and a circle-cropped avatar loaded with Glide. One
 * row, the one at lastCheckedPosition, is drawn with a dark background and white text, and every
 * other row is white with black text. A click records the row's position as the highlighted one
 * and forwards the view and position to the listener. The highlight is applied only when rows are
 * bound, so a change becomes visible once the affected rows are rebound.
 */
package com.rallatra.healthhub.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.ChatList;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;

import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    private List<ChatList> mDataset;
    private final MultipleRecycleViewClickListener viewListener;
    /**
     * Shared source for the random avatar placeholder chosen on each bind.
     */
    Random random = new Random();
    private Context mContext;
    /**
     * Position of the highlighted row. -1 matches no position, so no row is highlighted.
     */
    private int lastCheckedPosition = -1;

    /**
     * Provide a reference to the views for each data item Complex data items may
     * need more than one view per item, and you provide access to all the views
     * for a data item in a view holder
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text1;

        public final ImageView imageView;
        public final View view;


        public ViewHolder(View v) {
            super(v);
            text1=v.findViewById(R.id.txtName);
            imageView=v.findViewById(R.id.imageView);
            view = v;


        }

        public void render(ChatList item) {
            text1.setText(item.name);
        }

    }

    public ChatListAdapter(Context context, List<ChatList> myDataset, MultipleRecycleViewClickListener viewListener) {
        mDataset = myDataset;
        this.viewListener = viewListener;
        mContext=context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_fragment_chat_list_recycleview_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ChatList detail = mDataset.get(position);

        // Both branches set both the background and the text colour, so a recycled row never keeps
        // the highlight of the item it showed before.
        if (lastCheckedPosition == position){
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.very_dark_gray));
            holder.text1.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.text1.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // Here profilePic is loaded as a complete address. The placeholder is drawn again on each
        // bind, so it can differ between rebinds of the same row.
        Glide.with(mContext).load(detail.profilePic)
                .placeholder(getPlaceHolder())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.imageView);
        holder.render(detail);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position captured at bind time before notifying the listener. No
                // redraw is triggered here.
                lastCheckedPosition = position;
                viewListener.onClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void clear() { mDataset.clear(); }
    public List<ChatList> getDataset() { return mDataset; }

    /**
     * nextInt(500) / 100 yields 0 to 4, and each value picks one of five placeholders. Example:
     * 412 gives 4 and placeholder_5.
     */
    int getPlaceHolder() {
        int randValue = random.nextInt(500) / 100;
        int placeHolder = R.drawable.circular_placeholder_1;
        switch (randValue) {
            case 0:
                placeHolder = R.drawable.circular_placeholder_1;
                break;
            case 1:
                placeHolder = R.drawable.circular_placeholder_2;
                break;
            case 2:
                placeHolder = R.drawable.circular_placeholder_3;
                break;
            case 3:
                placeHolder = R.drawable.circular_placeholder_4;
                break;
            case 4:
                placeHolder = R.drawable.circular_placeholder_5;
                break;
        }
        return placeHolder;
    }

    public int getLastCheckedPosition() {
        return lastCheckedPosition;
    }

    /**
     * Lets the caller set or clear the highlight, with -1 meaning none. The value is not
     * range-checked and takes effect on the next bind.
     */
    public void setLastCheckedPosition(int lastCheckedPosition) {
        this.lastCheckedPosition = lastCheckedPosition;
    }
}
