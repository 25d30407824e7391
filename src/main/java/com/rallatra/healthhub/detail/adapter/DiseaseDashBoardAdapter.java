package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Disease;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Adapter used to show Disease list to users
 */
public class DiseaseDashBoardAdapter extends
		RecyclerView.Adapter<DiseaseDashBoardAdapter.ViewHolder> {

	private List<Disease> mDataset;
	private final ViewListener viewListener;

	/**
	 * Constructor to pass required data
	 */
	public DiseaseDashBoardAdapter(List<Disease> myDataset,
			ViewListener viewListener) {
		this.mDataset = myDataset;
		this.viewListener = viewListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.detail_fragment_disease_dashboard_list_item, parent,
				false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.render(mDataset.get(position));
		// The click reports the adapter position read at bind time, together with the clicked
		// view.
		final int adapterPos = holder.getAdapterPosition();
		// Only the inner layout takes clicks, not the whole item view.
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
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
		// Empties the list passed to the constructor and sends no change notification.
		mDataset.clear();
	}

	/**
	 * Get the Data Set Used by the Adapter
	 */
	public List<Disease> getDataset() {
		return mDataset;
	}

	/**
	 * View Holder class
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public final ViewGroup linearLayout;
		public final TextView myName;
		public final ImageView myPic;

		/**
		 * Constructor to init all views
		 */
		public ViewHolder(View v) {
			super(v);
			this.linearLayout = (ViewGroup) v
					.findViewById(R.id.my_patient_layout);
			this.myName = v.findViewById(R.id.textName);
			this.myPic = v.findViewById(R.id.image_pic);
		}

		/**
		 * Render the data on the layout
		 */
		public void render(Disease item) {
			// Only the name is set here. myPic keeps whatever the layout gives it.
			myName.setText(item.diseaseName);
		}
	}
}
