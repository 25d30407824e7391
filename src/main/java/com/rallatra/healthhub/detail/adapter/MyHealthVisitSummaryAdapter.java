/*
 * Shows PatientVisitSummaryBydate items as rows with the doctor name, the visit summary date and a
 * circle-cropped profile picture loaded by Glide. Each bind fills the text and wires the detail
 * layout to the shared ViewListener with the row's position. It then starts the picture request
 * with a fixed placeholder. The list given to the constructor is kept by reference, so getDataset
 * and clear act on the caller's own list.
 */
package com.rallatra.healthhub.detail.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyHealthVisitSummaryAdapter extends RecyclerView.Adapter<MyHealthVisitSummaryAdapter.ViewHolder> {
    private List<PatientVisitSummaryBydate> mDataset;
    private final ViewListener viewListener;
    private Context context;

    public MyHealthVisitSummaryAdapter(Context context, List<PatientVisitSummaryBydate> myDataset, ViewListener viewListener) {
        this.mDataset = myDataset;
        this.viewListener = viewListener;
        this.context=context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_my_health_visit_summary_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.render(mDataset.get(position));

        // Read once at bind time and captured by the listener, so a tap reports the position the
        // row had when it was bound.
        final int adapterPos = holder.getAdapterPosition();
        holder.linearLayoutDetail.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                viewListener.onClick(adapterPos, v);
            }
        });

        // The same item is fetched again here to get its profilePic for the image address.
        PatientVisitSummaryBydate patientVisitSummaryBydate = mDataset.get(position);
        holder.render(patientVisitSummaryBydate);

        // The placeholder is always circular_placeholder_1, loaded as a Drawable through
        // ContextCompat; Glide shows it until the image loads and crops the result to a circle.
        Glide.with(context).load("https://media.example/assets/uploads/users/"+patientVisitSummaryBydate.profilePic)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.circular_placeholder_1))
                .bitmapTransform(new CropCircleTransformation(context))
                .into(holder.imageViewProfilePic);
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

    public List<PatientVisitSummaryBydate> getDataset() {
        return mDataset;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends  RecyclerView.ViewHolder {
        public final TextView myUserName;
        public final TextView  myDate;
        public final ImageView imageViewProfilePic;
        public final LinearLayout linearLayoutDetail;

        public ViewHolder(View v) {
            super(v);
            myUserName = v.findViewById(R.id.textViewName);
            myDate = v.findViewById(R.id.textViewDate);
            imageViewProfilePic=v.findViewById(R.id.imageViewProfilePic);

            linearLayoutDetail=v.findViewById(R.id.linearLayoutDetail);

        }

        /**
         * Sets only the two text views; the picture is handled in onBindViewHolder.
         */
        public void render(PatientVisitSummaryBydate item) {
            myUserName.setText(item.doctorName);
            myDate.setText(item.visitSummaryDate);

        }

    }



}
