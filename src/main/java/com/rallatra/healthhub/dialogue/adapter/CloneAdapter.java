/*
 * Binds ManagePatientDashboard entries to rows that show a name, a circle-cropped profile picture
 * and a checkbox, and reports checkbox changes to a MultipleRecycleViewClickListener. Each picture
 * URL is a fixed uploads path followed by the item's profilePic, loaded through Glide with a
 * placeholder drawable. lastCheckedPosition is the only selection state: onBindViewHolder reads it
 * to tick or untick each row, and the checkbox listener writes it when a box is checked. The list
 * given to the constructor is held by reference, so clear and getDataset work on the caller's own
 * list.
 */
package com.rallatra.healthhub.dialogue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.ManagePatientDashboard;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;

import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CloneAdapter extends RecyclerView.Adapter<CloneAdapter.ViewHolder> {

    // This is our data
    private List<ManagePatientDashboard> mDataset;
    /**
     * Context from the constructor; Glide and the circle crop use it rather than the parent view's
     * context.
     */
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView text1;
        public final ImageView imageView;
        public final CheckBox checkBox;
        // constructor
        public ViewHolder(View v) {
            super(v);
            // set the views declared above
            text1 = v.findViewById(R.id.txtName);
            imageView = v.findViewById(R.id.imageView);
            checkBox = v.findViewById(R.id.checkBox);
        }

        // We call this in bind view holder to set the views
        public void render(ManagePatientDashboard  item) {
            text1.setText(item.name);

        }

    }
    /**
     * Position of the row most recently checked, or -1 before any row has been checked.
     */
    int lastCheckedPosition = -1;

    private final MultipleRecycleViewClickListener viewListener;


    public CloneAdapter(Context context, List<ManagePatientDashboard> myDataset, MultipleRecycleViewClickListener viewListener) {
        mDataset = myDataset;
        this.viewListener = viewListener;
        mContext= context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CloneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialogue_fragment_create_package_1step_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        ManagePatientDashboard detail= mDataset.get(position);

        // Every bind starts a fresh Glide load; the placeholder shows until the image arrives, and
        // the result is cropped to a circle.
        Glide.with(mContext)
                .load("https://clinic-portal.example/assets/uploads/users/"+detail.profilePic)
                .placeholder(getPlaceHolder())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.imageView);

        // pass the data to the view
        holder.render(detail);

        // A recycled holder may still carry the listener from its earlier position. Clearing it
        // first stops the setChecked calls below from firing that listener, which would report a
        // click and could overwrite lastCheckedPosition.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only the row at lastCheckedPosition is ticked; every other bound row is unticked.
        if(lastCheckedPosition == position ){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        CompoundButton.OnCheckedChangeListener onCheckedChangeListener
                = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Example: checking row 3 sets lastCheckedPosition to 3 and sends (box, 3, 1);
                // unchecking it sends (box, 3, 0) and leaves lastCheckedPosition at 3. Other rows
                // on screen are not rebound here, so an earlier ticked row keeps its tick until it
                // is bound again.
                int boolResult=0;
                if (isChecked) {
                    boolResult=1;
                    lastCheckedPosition = position;
                }
                viewListener.onClick(compoundButton,position,boolResult);
            }
        };
        holder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    // This returns how many items you have
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Empties the caller's list but does not notify the adapter or reset lastCheckedPosition, so
     * the caller must trigger the refresh.
     */
    public void clear() {
        mDataset.clear();
    }
    public List<ManagePatientDashboard>  getDataset(){
        return mDataset;
    }

    Random random=new Random();
    int getPlaceHolder(){

        // randValue is fixed at 1, so the switch takes case 1 and every row gets
        // circular_placeholder_2.
        int randValue=1;
        int placeHolder=R.drawable.circular_placeholder_1;

        switch (randValue){
            case 0: placeHolder=R.drawable.circular_placeholder_1;break;
            case 1: placeHolder=R.drawable.circular_placeholder_2;break;
            case 2: placeHolder=R.drawable.circular_placeholder_3;break;
            case 3: placeHolder=R.drawable.circular_placeholder_4;break;
            case 4: placeHolder=R.drawable.circular_placeholder_5;break;
        }
        return placeHolder;
    }

}
