package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardField;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.detail.viewholder.DiseaseDashBoardDetailTrendListFileViewHolder;
import com.rallatra.healthhub.detail.viewholder.DiseaseDashBoardDetailTrendListTextViewHolder;

import java.util.List;

/**
 * Adapter used to show a widget's readings: a text row per value, a numbered row with a download
 * button (reported to the listener) per file.
 */
public class DiseaseDashBoardDetailTrendListAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TEXT = 0, FILE = 1;
	private List<DashboardField> mDataset;
	private final ViewListener viewListener;

	public DiseaseDashBoardDetailTrendListAdapter(
			List<DashboardField> myDataset, ViewListener viewListener) {
		this.mDataset = myDataset;
		this.viewListener = viewListener;
	}

	@Override
	public int getItemViewType(int position) {
		return "file".equals(mDataset.get(position).entryType) ? FILE : TEXT;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == FILE) {
			return new DiseaseDashBoardDetailTrendListFileViewHolder(inflater.inflate(
					R.layout.detail_fragment_disease_detail_trend_list_download_item,
					parent, false));
		}
		return new DiseaseDashBoardDetailTrendListTextViewHolder(inflater.inflate(
				R.layout.detail_fragment_disease_detail_trend_list_text_item,
				parent, false));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			int position) {
		if (holder instanceof DiseaseDashBoardDetailTrendListFileViewHolder) {
			DiseaseDashBoardDetailTrendListFileViewHolder fileViewHolder = (DiseaseDashBoardDetailTrendListFileViewHolder) holder;
			fileViewHolder.render(String.valueOf(position + 1), mDataset.get(position));
			fileViewHolder.myDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					viewListener.onClick(holder.getAdapterPosition(), view);
				}
			});
		} else {
			((DiseaseDashBoardDetailTrendListTextViewHolder) holder).render(mDataset.get(position));
		}
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}
}
