/*
 * Lists patients for dashboard configuration, using one row layout for patients whose
 * is_configured is "1" and another for everyone else. Each row shows the patient's name and a
 * circle-cropped photo from a fixed upload path. It has three click targets that all report the
 * same bound position to the ViewListener. The row click always reports, while the clone and
 * viewDashboard clicks report only for configured patients. getItemViewType and onCreateViewHolder
 * must agree on the type values 1 and 0 for each patient to get the right layout.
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
import com.rallatra.healthhub.api.pojo.ManagePatientDashboard;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ConfigureDashBoardPatientAdapter extends RecyclerView.Adapter<ConfigureDashBoardPatientAdapter.ViewHolder> {
    private List<ManagePatientDashboard> mDataset;
    private final ViewListener viewListener;
    Random random = new Random();
    private Context mContext;
    /**
     * The value that marks a patient as configured. The click guards compare against it, and
     * getItemViewType compares against the same literal.
     */
    private String checkValue = "1";

    /**
     * Provide a reference to the views for each data item Complex data items may
     * need more than one view per item, and you provide access to all the views
     * for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup linearLayout;
        public final ImageView myPic;
        public final TextView myName, uid;
        /**
         * Looked up in both row layouts. Their clicks are forwarded only for configured patients.
         */
        public final View clone, viewDashboard;
        public ViewHolder(View v) {
            super(v);
            linearLayout = v.findViewById(R.id.my_patient_layout);
            myName = v.findViewById(R.id.textName);
            myPic = v.findViewById(R.id.image_pic);
            clone = v.findViewById(R.id.clone);
            viewDashboard = v.findViewById(R.id.viewDashboard);
            uid= v.findViewById(R.id.txtUID);


        }

        /**
         * Only the name is set here. The photo is loaded in onBindViewHolder.
         */
        public void render(ManagePatientDashboard item) {
           myName.setText(item.name);
        }

    }

    public ConfigureDashBoardPatientAdapter(Context context, List<ManagePatientDashboard> myDataset, ViewListener viewListener) {
        mDataset = myDataset;
        this.viewListener = viewListener;
        mContext = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 means configured and gets layout _1. Every other value, in practice 0, gets
        // layout _0.
        View v;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_fragment_configure_dashboard_patient_list_item_1, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_fragment_configure_dashboard_patient_list_item_0, parent, false);
        }

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ManagePatientDashboard patient = mDataset.get(position);
        // Read during bind, when it matches position. All three listeners capture this value
        // instead of reading it again at click time.
        final int adapterPos =holder.getAdapterPosition();
        holder.render(patient);
        Glide.with(mContext).load("https://clinic-portal.example/assets/uploads/users/"+patient.profilePic)
                .placeholder(getPlaceHolder())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.myPic);



        // The whole row reports every click, whatever the configuration state.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewListener.onClick(adapterPos, view);
            }
        });


        holder.clone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the is_configured value captured at bind time. For an unconfigured
                // patient the click is ignored.
                if (checkValue.equals(patient.is_configured)) {
                    viewListener.onClick(adapterPos, view);
                }
            }
        });

        holder.viewDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValue.equals(patient.is_configured)) {
                    viewListener.onClick(adapterPos, view);
                }
            }
        });



    }

    @Override
    public int getItemViewType(int position) {
        ManagePatientDashboard detail = mDataset.get(position);
        // Calling equals on the literal lets a null is_configured count as unconfigured without
        // throwing. Example: "1" gives type 1 and "0" or null gives type 0.
        return "1".equals(detail.is_configured) ? 1 : 0;

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public ViewListener getViewListener() {
        return viewListener;
    }

    /**
     * Empties the list shared with the caller, who must notify the adapter afterwards.
     */
    public void clear() { mDataset.clear(); }
    public List<ManagePatientDashboard> getDataset() { return mDataset; }

    int getPlaceHolder() {
        // nextInt(500) / 100 gives 0 to 4, choosing one of five circular placeholders. Example: 99
        // gives 0 and placeholder_1.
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
}
