/*
 * Shows a doctor's invoices, one per row, with amount, name, date, invoice number, payment mode
 * and status. A tap on a row's download text is sent to the ViewListener with that row's position.
 * The dataset is held by reference, so clear and getDataset work directly on the caller's list.
 */
package com.rallatra.healthhub.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Invoice;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Adapter used to show the invoice list of a doctor account
 */
public class DoctorAccountAdapter extends
		RecyclerView.Adapter<DoctorAccountAdapter.ViewHolder> {
	/**
	 * The rupee sign and a line break go before every amount, so the sign sits on its own line
	 * above the figure.
	 */
	private static final String accountText = "₹\n";
	private Context context;
	private List<Invoice> mDataset;
	private final ViewListener viewListener;

	/**
	 * Constructor to pass required data
	 */
	public DoctorAccountAdapter(Context context, List<Invoice> myDataset,
			ViewListener viewListener) {
		this.mDataset = myDataset;
		this.viewListener = viewListener;
		// Each adapter keeps the context it was constructed with.
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.detail_doctor_account_recycleview_item, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.render(mDataset.get(position));
		// This position is captured at bind time and is the one the download tap passes to the
		// listener.
		final int adapterPos = holder.getAdapterPosition();
		holder.myDownloadInvoice
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						viewListener.onClick(adapterPos, view);
					}
				});
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}

	/**
	 * Get view listener being used by a recycle view
	 */
	public ViewListener getViewListener() {
		return viewListener;
	}

	/**
	 * For clearing of data the list
	 */
	public void clear() {
		// Empties the list given to the constructor, since no copy is made.
		mDataset.clear();
	}

	/**
	 * Get the Data Set Used by the Adapter
	 */
	public List<Invoice> getDataset() {
		return mDataset;
	}

	/**
	 * View Holder class
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public final TextView myMoneyText;
		public final TextView myUserName;
		public final TextView myDate;
		public final TextView myTime;
		public final TextView myInvoiceNumber;
		public final TextView myPaymentMode;
		public final TextView myPaymentStatus;
		public final TextView myDownloadInvoice;

		/**
		 * Constructor to init all views
		 */
		public ViewHolder(View v) {
			super(v);
			this.myMoneyText = v.findViewById(R.id.myTotalCost);
			this.myUserName = v.findViewById(R.id.textViewName);
			this.myDate = v.findViewById(R.id.textViewDate);
			this.myTime = v.findViewById(R.id.textViewTime);
			this.myInvoiceNumber = (TextView) v
					.findViewById(R.id.textViewInvoiceNo);
			this.myPaymentMode = (TextView) v
					.findViewById(R.id.textViewPaidMethod);
			this.myPaymentStatus = (TextView) v
					.findViewById(R.id.textViewPayement);
			this.myDownloadInvoice = (TextView) v
					.findViewById(R.id.textViewDownloadInvoice);
		}

		/**
		 * Render the data on the layout
		 */
		public void render(Invoice item) {
			// String concatenation builds the amount text. For example, a totalCost of 500 shows
			// as "₹\n500", with the number below the sign.
			myMoneyText.setText(accountText + item.totalCost);
			myUserName.setText(item.userName);
			myDate.setText(item.transactionDate);
			myInvoiceNumber.setText(item.invoiceNumber);
			myPaymentMode.setText(item.paymentMode);
			myPaymentStatus.setText(item.orderStatus);
		}
	}
}
