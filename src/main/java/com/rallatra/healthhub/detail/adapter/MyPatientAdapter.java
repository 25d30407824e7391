/*
 * Shows Patient items as rows with name, id, a circle-cropped profile picture, and an indicator
 * image shown only for one patient type. On each bind the text is set and Glide loads the picture
 * with a placeholder chosen at random by getPlaceHolder. The indicator's visibility is then set
 * from patient.type, and the row, message and call views are wired to the shared ViewListener with
 * the row's position. The list passed to the constructor is held by reference, so getDataset and
 * clear act on the caller's own list.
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
import com.rallatra.healthhub.api.pojo.Patient;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyPatientAdapter extends RecyclerView.Adapter<MyPatientAdapter.ViewHolder> {
    private List<Patient> mDataset;
    private final ViewListener viewListener;
    private Context mContext;

    /**
     * Shared by every getPlaceHolder call, so rows get varied placeholders.
     */
    Random random = new Random();

    public MyPatientAdapter(Context context, List<Patient> myDataset, ViewListener viewListener) {
        this.mDataset = myDataset;
        this.viewListener = viewListener;
        this.mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_fragment_patient_list_item_0, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final  Patient patient = mDataset.get(position);
        holder.render(patient);

        Glide.with(mContext).load("https://media.example/assets/uploads/users/"+patient.profilePic)
                .placeholder(getPlaceHolder())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.myPic);

        // Read once at bind time and captured by all three listeners below, so each click reports
        // the position the row had when it was bound.
        final int adapterPos = holder.getAdapterPosition();
        // Comparing from the literal side means a null type falls to the else branch. Both
        // branches set visibility because a recycled holder keeps its last state, and INVISIBLE
        // keeps the indicator's space in the layout.
        if ("1".equals(patient.type)) {
            holder.indicatorImage.setVisibility(View.VISIBLE);
        } else {
            holder.indicatorImage.setVisibility(View.INVISIBLE);
        }

        // Row, message and call all report the same position to one listener, which tells them
        // apart by the View passed in.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewListener.onClick(adapterPos, v);
            }
        });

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
     * Empties the caller's list in place without calling any notify method.
     */
    public void clear() {
        mDataset.clear();
    }

    public List<Patient> getDataset() {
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
        public final ImageView indicatorImage;
        public ViewHolder(View v) {
            super(v);
             linearLayout = v.findViewById(R.id.my_patient_layout);
            myName = v.findViewById(R.id.textName);
            myPic = v.findViewById(R.id.image_pic);
            message = v.findViewById(R.id.my_message);
            call = v.findViewById(R.id.my_call);
            uid = v.findViewById(R.id.txtid);

             indicatorImage= v.findViewById(R.id.imageView_dashBoardIndicator);

        }

        public void render(Patient item) {
            myName.setText(item.name);
            // String.valueOf hands setText text, so the id is shown as written and is never taken
            // as a resource id by the setText(int) overload.
            uid.setText(String.valueOf(item.id));

        }

    }

    /**
     * nextInt(500) gives 0 to 499, and dividing by 100 gives 0 to 4 with 100 values each, so the
     * five placeholders are equally likely; for example 123 / 100 = 1 picks
     * circular_placeholder_2.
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
