/*
 * Shows a list of DoctorsList items in a RecyclerView, one inflated row per item, with name, id
 * and a circle-cropped profile picture loaded by Glide. The list passed to the constructor is held
 * by reference, so getDataset and clear work on the caller's own list object. On each bind the
 * row's text is set and the picture request starts with a placeholder chosen at random by
 * getPlaceHolder. The message and call views are then wired to the shared ViewListener with the
 * row's position.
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
import com.rallatra.healthhub.api.pojo.DoctorsList;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyDoctorAdapter extends RecyclerView.Adapter<MyDoctorAdapter.ViewHolder> {
    private List<DoctorsList> mDataset;
    private final ViewListener viewListener;
    private Context mContext;

    /**
     * Shared by every getPlaceHolder call, so placeholders vary from row to row and from bind to
     * bind.
     */
    Random random = new Random();

    public MyDoctorAdapter(Context context, List<DoctorsList> myDataset, ViewListener viewListener) {
        this.mDataset = myDataset;
        this.viewListener = viewListener;
        this.mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_fragment_doctor_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final  DoctorsList patient = mDataset.get(position);
        holder.render(patient);

        String url = "https://media.example/assets/uploads/documents/"+patient.profilePic;

        // Glide shows the placeholder until the image arrives, then crops the result to a circle
        // before putting it into myPic.
        Glide.with(mContext).load(url)
                .placeholder(getPlaceHolder())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.myPic);

        // Read once at bind time and captured by both listeners, so a click reports the position
        // the row had when it was last bound.
        final int adapterPos = holder.getAdapterPosition();

        // Message and call send the same position to the same listener, which tells them apart by
        // the View it receives.
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewListener.onClick(adapterPos, v);
            }
        });

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewListener.onClick(adapterPos, v);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public ViewListener getViewListener() {
        return viewListener;
    }

    /**
     * Empties the caller's list in place; this method does not call any notify method on the
     * adapter.
     */
    public void clear() {
        mDataset.clear();
    }

    public List<DoctorsList> getDataset() {
        return mDataset;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends  RecyclerView.ViewHolder {
        public final TextView myName;
        public final TextView  uid;
        public final ImageView myPic;
        public final ViewGroup linearLayout;
        public final View message;
        public final View call;

        public ViewHolder(View v) {
            super(v);
             linearLayout = v.findViewById(R.id.my_patient_layout);
            myName = v.findViewById(R.id.textName);
            myPic = v.findViewById(R.id.image_pic);
            message = v.findViewById(R.id.my_message);
            call = v.findViewById(R.id.my_call);
            uid = v.findViewById(R.id.txtUID);

        }

        /**
         * Sets only the text fields; the picture and click handlers are set in onBindViewHolder.
         */
        public void render(DoctorsList item) {
            myName.setText(item.doctorName);
            uid.setText(item.doctorId);

        }

    }

    /**
     * nextInt(500) yields 0 to 499, and integer division by 100 turns that into 0 to 4 with 100
     * values each, so each of the five placeholders is equally likely; for example 347 / 100 = 3
     * picks circular_placeholder_4.
     */
    int getPlaceHolder() {
        int placeHolder = R.drawable.circular_placeholder_1;
        int randValue = random.nextInt(500) / 100;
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
