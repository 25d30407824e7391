/*
 * Picks a row type for each reading from its entryType. Exactly "file" gets the parent adapter's
 * row and binding. Anything else gets a text row that the text holder's render fills, and that
 * includes a null entryType. getItemViewType sets which holder onCreateViewHolder builds, and
 * onBindViewHolder then binds by the holder's class.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardField;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.detail.viewholder.DiseaseDashBoardDetailTrendListTextViewHolder;

import java.util.List;

/**
 * Adapter used to show a widget's readings: a text row per value, and per file the numbered row
 * with a download button (reported to the listener) of DiseaseDashBoardDetailTrendLisCol4Adapter.
 */
public class DiseaseDashBoardDetailTrendListAdapter extends DiseaseDashBoardDetailTrendLisCol4Adapter {

	/**
	 * These are the view type numbers. FILE is handed on unchanged to the parent's
	 * onCreateViewHolder.
	 */
	private static final int TEXT = 0, FILE = 1;

	public DiseaseDashBoardDetailTrendListAdapter(
			List<DashboardField> myDataset, ViewListener viewListener) {
		super(myDataset, viewListener);
	}

	@Override
	public int getItemViewType(int position) {
		// The match is case-sensitive, so "File" counts as text, and so does a null entryType.
		return "file".equals(getDataset().get(position).entryType) ? FILE : TEXT;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		if (viewType == FILE) {
			return super.onCreateViewHolder(parent, viewType);
		}
		return new DiseaseDashBoardDetailTrendListTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.detail_fragment_disease_detail_trend_list_text_item,
				parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		// Binding by the holder's class means each holder is filled by the same code that created
		// it.
		if (holder instanceof DiseaseDashBoardDetailTrendListTextViewHolder) {
			((DiseaseDashBoardDetailTrendListTextViewHolder) holder).render(getDataset().get(position));
		} else {
			super.onBindViewHolder(holder, position);
		}
	}
}
