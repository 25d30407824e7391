/*
 * Binds appointments to cards that show the patient's name, the payment status, the start date and
 * a circle-cropped photo loaded with Glide. Each card has two clickable text views, and both
 * report the clicked position and the view to one ViewListener, so the receiver tells the buttons
 * apart by the view. The first button's look and whether it fires both depend on the appointment's
 * button_status. clear and getDataset work directly on the list this adapter was given.
 */
package com.rallatra.healthhub.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Appointment;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AppointmentVerticalAdapter extends RecyclerView.Adapter<AppointmentVerticalAdapter.ViewHolder> {
    private List<Appointment> mDataset;
    /**
     * Called as onClick(position, view) by both card buttons. The position is read when the click
     * happens.
     */
    private final ViewListener viewListener;
    /**
     * Resolved once in the constructor and shared by every Glide load as the image shown until the
     * photo arrives.
     */
    private final Drawable placeHolderDrawable;
    private Context mContext;
    /**
     * Provide a reference to the views for each data item Complex data items may
     * need more than one view per item, and you provide access to all the views
     * for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        /**
         * The two button fields are TextViews that act as buttons through their backgrounds and
         * click listeners.
         */
        public final TextView Name,date,time,paymentStatus,mFirstButton,mSecondButton;


        public ViewHolder(View v) {
            super(v);

            mFirstButton=v.findViewById(R.id.appointment_list_first_button);
            mSecondButton=v.findViewById(R.id.appointment_list_second_button);
            Name=v.findViewById(R.id.appointment_name);
            paymentStatus=v.findViewById(R.id.payment_status);
            date=v.findViewById(R.id.appointment_date);
            time=v.findViewById(R.id.appointment_time);
            thumbnail=v.findViewById(R.id.thumbnail);

        }

        /**
         * Fills the text views from the appointment and picks the first button's background. A
         * status of 0 gets the disabled drawable and any other value gets the green one.
         */
        public void render(Appointment item) {
            if(item.button_status==0){
                mFirstButton.setBackgroundResource(R.drawable.detail_fragment_appointment_disable_button);
            }
            else{
                mFirstButton.setBackgroundResource(R.drawable.detail_fragment_appointment_green_button);
            }
            Name.setText(item.firstName+" "+item.lastName);
            // Adds a fixed prefix, so a status of "Paid" is shown as "Payment Paid".
            paymentStatus.setText("Payment "+item.paymentStatus);
            date.setText(item.apptStartDate);
        }

    }

    public AppointmentVerticalAdapter(Context context, List<Appointment> myDataset, ViewListener viewListener) {
        mDataset = myDataset;
        this.viewListener = viewListener;
        mContext=context;
        // Reads a drawable from the context right away, so the context must be usable when the
        // adapter is built.
        this.placeHolderDrawable =ContextCompat.getDrawable(mContext, R.drawable.ic_circular_image_place_holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_fragment_appointment_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Appointment appointment = mDataset.get(position);
        holder.render(mDataset.get(position));
        // The appointment's profilePic is appended to a fixed upload path, and the result is
        // cropped to a circle into the thumbnail.
        Glide.with(mContext).load("https://clinic-portal.example/assets/uploads/users/" + appointment.profilePic)
                .placeholder(placeHolderDrawable)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.thumbnail);

        holder.mFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time rather than at bind time, so inserts or
                // removals made after binding still map to the right item. NO_POSITION means the
                // row is being removed, and the click is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // Reads button_status again from the list at click time. Only a value of exactly 1
                // forwards the click.
                if(mDataset.get(pos).button_status==1){
                    viewListener.onClick(pos,view);
                }
            }
        });

        holder.mSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // The second button forwards every click that has a valid position, with no status
                // check.
                viewListener.onClick(pos,view);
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
     * Empties the backing list itself. The caller must notify the adapter afterwards for the
     * screen to update.
     */
    public void clear() { mDataset.clear(); }
    public List<Appointment> getDataset() { return mDataset; }

}
