/*
 * Lists dashboard fields as numbered rows, each with a download control. A tap on that control is
 * passed to the ViewListener together with the row's position. All rows share one layout and one
 * holder type.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardField;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.detail.viewholder.DiseaseDashBoardDetailTrendListFileViewHolder;

import java.util.List;

/**
 * Adapter used to show a list of downloadable dashboard fields
 */
public class DiseaseDashBoardDetailTrendLisCol4Adapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<DashboardField> mDataset;
	private final ViewListener viewListener;

	/**
	 * Constructor to pass required data
	 */
	public DiseaseDashBoardDetailTrendLisCol4Adapter(
			List<DashboardField> myDataset, ViewListener viewListener) {
		this.mDataset = myDataset;
		this.viewListener = viewListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v2 = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.detail_fragment_disease_detail_trend_list_download_item,
				parent, false);
		RecyclerView.ViewHolder vh = new DiseaseDashBoardDetailTrendListFileViewHolder(
				v2);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		DiseaseDashBoardDetailTrendListFileViewHolder fileViewHolder = (DiseaseDashBoardDetailTrendListFileViewHolder) holder;
		// The shown number is one-based, so the item at position 0 is labelled "1" and position 4
		// is labelled "5".
		fileViewHolder.render(String.valueOf(position + 1),
				mDataset.get(position));

		// This position is captured at bind time and is what a later download tap reports.
		final int adapterPos = holder.getAdapterPosition();
		fileViewHolder.myDownload.setOnClickListener(new View.OnClickListener() {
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
		// The list is held by reference, so this empties the caller's list as well.
		mDataset.clear();
	}

	/**
	 * Get the Data Set Used by the Adapter
	 */
	public List<DashboardField> getDataset() {
		// This returns the same list the constructor received, not a copy.
		return mDataset;
	}
}
