/*
 * Shows a strip of buttons, one per list item, each labelled with the item's text and filled with
 * the item's colour. If the count passed in is above zero, it is appended in parentheses to one
 * button's label. Which button gets the count depends on the user type stored in shared
 * preferences, and that type is read again on every bind. Every other button shows its plain text.
 */
package com.rallatra.healthhub.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.viewitem.AppointmentHorizontalItem;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.List;

/*
 * A simple RecyclerView Adapter
 */
public class AppointmentHorizontalAdapter extends RecyclerView.Adapter<AppointmentHorizontalAdapter.ViewHolder> {
    /**
     * Backs the buttons one to one, so the number of buttons equals the size of this list.
     */
    private List<AppointmentHorizontalItem> mDataset;
    /**
     * Appended as " (n)" to the label of one button. Zero or a negative value leaves every label
     * plain.
     */
    private int maincount = 0;
    /**
     * Holds only the view inflated most recently, because every new holder overwrites it.
     */
    View v;
    /**
     * Used only to read the user type from shared preferences while binding.
     */
    private Context context;
    /**
     * Provide a reference to the views for each data item Complex data items may
     * need more than one view per item, and you provide access to all the views
     * for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final Button mTButton;

        public ViewHolder(View v) {
            super(v);
            mTButton = v.findViewById(R.id.myButton);
        }
    }

    public AppointmentHorizontalAdapter(List<AppointmentHorizontalItem> myDataset, int maincount, Context context) {
        mDataset = myDataset;
        this.maincount = maincount;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_fragmant_appointment_horizan, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // For user type "3" (case ignored) the count goes on position 6, and for any other type on
        // position 3. Example: type "3" with a count of 4 turns item 6 "Requests" into "Requests
        // (4)".
        if(MySharedPreferenceClass.getMyUserType(context).equalsIgnoreCase("3")) {
            if (maincount > 0) {
                if (position == 6) {
                    holder.mTButton.setText(mDataset.get(position).string+" ("+maincount+")");
                } else {
                    holder.mTButton.setText(mDataset.get(position).string);
                }
            }
            else {
                holder.mTButton.setText(mDataset.get(position).string);
            }
            // The colour is applied as a colour int, whether or not the label carries the count.
            holder.mTButton.setBackgroundColor(mDataset.get(position).color);
        }
        else{
            if (maincount > 0) {
                if (position == 3) {
                    holder.mTButton.setText(mDataset.get(position).string+" ("+maincount+")");
                }  else {
                    holder.mTButton.setText(mDataset.get(position).string);
                }

            }else {
                holder.mTButton.setText(mDataset.get(position).string);
            }
            // Same as the type "3" branch: the background comes from the item, whatever the count.
            holder.mTButton.setBackgroundColor(mDataset.get(position).color);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();

    }
}
