/*
 * Shows Payment items as rows with cost, user, date, invoice number, payment mode and order
 * status, plus a pay-now button and a download-invoice text. On each bind the row is rendered and
 * the pay button is disabled for a successful order. Both actions report the row's position to the
 * shared ViewListener, which tells them apart by the View it receives. The list passed to the
 * constructor is held by reference, so getDataset and clear act on the caller's list.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Payment;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

public class PatientAccountAdapter extends RecyclerView.Adapter<PatientAccountAdapter.ViewHolder> {
    /**
     * Prefix placed before every cost; it ends in a newline, so the cost shows on its own line
     * below it.
     */
    private static final String accountText = "\u20b9\n";
    private List<Payment> mDataset;
    private final ViewListener viewListener;

    public PatientAccountAdapter(List<Payment> myDataset, ViewListener viewListener) {
        this.mDataset = myDataset;
        this.viewListener = viewListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_patient_account_recycleview_item, parent, false);

        PatientAccountAdapter.ViewHolder vh = new PatientAccountAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.render(mDataset.get(position));

        // Read once at bind time and captured by both listeners, so a click reports the position
        // the row had when it was bound.
        final int adapterPos = holder.getAdapterPosition();
        holder.btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewListener.onClick(adapterPos, v);
            }
        });


        holder.myDownloadInvoice.setOnClickListener(new View.OnClickListener() {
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

    public List<Payment> getDataset() {
        return mDataset;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends  RecyclerView.ViewHolder {
        public final TextView myMoneyText;
        public final TextView myUserName;
        public final TextView  myDate;
        public final TextView myInvoiceNumber;
        public final TextView myPaymentMode;
        public final TextView myPaymentStatus;
        public final TextView myDownloadInvoice;
        public final TextView myTime;
        public final Button btnPayNow;

        public ViewHolder(View v) {
            super(v);
            myMoneyText = v.findViewById(R.id.myTotalCost);
            myUserName = v.findViewById(R.id.textViewName);
            myDate = v.findViewById(R.id.textViewDate);
            myTime = v.findViewById(R.id.textViewTime);
            myInvoiceNumber=v.findViewById(R.id.textViewInvoiceNo);
            myPaymentMode=v.findViewById(R.id.textViewPaidMethod);
            myPaymentStatus=v.findViewById(R.id.textViewPayement);
            myDownloadInvoice=v.findViewById(R.id.textViewDownloadInvoice);
            btnPayNow=v.findViewById(R.id.btnPayNow);
        }

        public void render(Payment item) {
            // For example a totalCost of 500 gives the prefix, a line break, then 500.
            myMoneyText.setText(accountText + item.totalCost);
            myUserName.setText(item.userName);
            myDate.setText(item.transactionDate);
            myInvoiceNumber.setText(item.invoiceNumber);
            myPaymentMode.setText(item.paymentMode);
            myPaymentStatus.setText(item.orderStatus);

            // Only the exact, case-sensitive text success disables the button; Success or a null
            // status leaves it enabled. The else branch is needed because a recycled holder keeps
            // the enabled state of its previous row.
            if ("success".equals(item.orderStatus)) btnPayNow.setEnabled(false);
            else btnPayNow.setEnabled(true);
        }
    }
}
