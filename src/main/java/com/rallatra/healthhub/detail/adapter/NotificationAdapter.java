/*
 * Shows Notification items as rows with the message text and an icon chosen from the notification
 * type. Each bind renders the item and makes the whole row clickable. A click reports the view and
 * the bound position to a MultipleRecycleViewClickListener, whose argument order is view first.
 * Types outside the handled range fall back to the drawable returned by the static getPlaceHolder.
 * The list passed to the constructor is held by reference, so getDataset and clear act on the
 * caller's list.
 */
package com.rallatra.healthhub.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Notification;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;

import java.util.List;
import java.util.Random;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private List<Notification> mDataset;
    private final MultipleRecycleViewClickListener viewListener;
    private Context mContext;

    Random random = new Random();

    public NotificationAdapter(Context context, List<Notification> myDataset, MultipleRecycleViewClickListener viewListener) {
        this.mDataset = myDataset;
        this.viewListener = viewListener;
        this.mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_fragment_notification_recycleview_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        final Notification detail = mDataset.get(position);
        holder.render(detail);

        // whole item click
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewListener.onClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Empties the caller's list in place without calling any notify method.
     */
    public void clear() {
        mDataset.clear();
    }

    public List<Notification> getDataset() {
        return mDataset;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends  RecyclerView.ViewHolder {
        public final TextView text1;
        public final View view;
        public final ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            text1 = v.findViewById(R.id.txtName);
            imageView = v.findViewById(R.id.imageView);
            // Keeps the root row view so onBindViewHolder can put the click listener on the whole
            // item.
            view=v;

        }

        public void render(Notification item) {
            text1.setText(item.notiMsg);
            // Types 0, 3 and 6 show ic_calendar, 1 and 4 show ic_envelope, and 2 and 5 show
            // ic_envelope_1; any other value, for example 9, takes the default branch.
            switch (item.notiType) {
                case 0:
                    imageView.setImageResource(R.drawable.ic_calendar);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.ic_envelope);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.ic_envelope_1);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.ic_calendar);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.ic_envelope);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.ic_envelope_1);
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.ic_calendar);
                    break;
                default:
                    imageView.setImageResource(getPlaceHolder());
                    break;
            }
        }

    }

    /**
     * Static so the static ViewHolder can call it without an adapter instance. randValue is fixed
     * at 1, so the switch always returns circular_placeholder_2.
     */
    static int getPlaceHolder() {
        int placeHolder = R.drawable.circular_placeholder_1;
        int randValue = 1;
        switch (randValue) {
            case 0: placeHolder = R.drawable.circular_placeholder_1;
                break;
            case 1: placeHolder = R.drawable.circular_placeholder_2;
                break;
            case 2: placeHolder = R.drawable.circular_placeholder_3;
                break;
            case 3: placeHolder = R.drawable.circular_placeholder_4;
                break;
            case 4: placeHolder = R.drawable.circular_placeholder_5;
                break;
        }
        return placeHolder;
    }

}
