package com.rallatra.healthhub.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.UploadedReport;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Lists uploaded reports. Only the download icon is clickable, and it reports the row position to
 * the ViewListener. The caller's list is held by reference, not copied.
 */
public class MyHealthUploadedReportsAdapter extends RecyclerView.Adapter<MyHealthUploadedReportsAdapter.ViewHolder> {
    private List<UploadedReport> mDataset;
    private final ViewListener viewListener;
    private Context context;

    public MyHealthUploadedReportsAdapter(Context context,List<UploadedReport> myDataset, ViewListener viewListener) {
        mDataset = myDataset;
        this.viewListener = viewListener;
        this.context=context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_my_health_reports_uploaded_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        holder.render(mDataset.get(position));

        final int adapterPos = holder.getAdapterPosition();
        holder.imageViewDownload.setOnClickListener(new View.OnClickListener() {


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
     * Empties the caller's list. Notifying the RecyclerView is left to the caller.
     */
    public void clear() {
        mDataset.clear();
    }

    public List<UploadedReport> getDataset() {
        return mDataset;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends  RecyclerView.ViewHolder {
        public final TextView txtName;
        public final TextView txtUploadedBy;
        public final TextView  txtDate;
        public final LinearLayout linearLayoutUploadReports;
        public final ImageView imageViewDownload;


        public ViewHolder(View v) {
            super(v);
            txtName = v.findViewById(R.id.txtName);
            txtUploadedBy = v.findViewById(R.id.txtUploadedBy);
            txtDate = v.findViewById(R.id.txtDate);
            linearLayoutUploadReports= v.findViewById(R.id.linearLayoutUploadReports);
            imageViewDownload=v.findViewById(R.id.imageViewDownload);



        }

        /**
         * Title and uploader name are set on every bind; the date is cleared when none is present.
         */
        public void render(UploadedReport item) {
            txtName.setText(item.title);
            txtUploadedBy.setText(item.firstName);

            // When created is null or empty the date text is cleared, so a recycled row
            // does not keep the date it showed for its previous item.
            if (item.created != null && item.created.length() > 0) {
                txtDate.setText(item.created);

            } else {
                txtDate.setText("");
            }

        }

    }



}
