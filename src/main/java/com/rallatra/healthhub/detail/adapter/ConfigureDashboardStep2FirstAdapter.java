/*
 * Shows a list of disease entries inside one cell of a nested list. Type 0, or any type other than
 * 1, shows each entry as a toggle switch, and type 1 shows it as a single-choice radio row with a
 * view plan button. The constructor fixes the mode, and getItemViewType returns it for every row,
 * so onCreateViewHolder and onBindViewHolder pick the matching holder. Each tap is reported to the
 * listener with the grandparent and parent positions given at construction, plus the row position.
 * In radio mode the selection lives in the items' checkedState, not in the views, and a check
 * rewrites that state and then posts a full refresh.
 */
package com.rallatra.healthhub.detail.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo._0;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

/**
 * Adapter used to show Disease list to users
 */
public class ConfigureDashboardStep2FirstAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * String flags stored in each item's checkedState. Only the exact value "1" counts as checked,
	 * so null or any other value renders unchecked.
	 */
	final String checkedStringValue = "1";
	final String unCheckedStringValue = "0";
	/**
	 * Stays -1 until a row is checked in radio mode. After that it holds the bound position of the
	 * row checked last.
	 */
	int lastCheckedPosition = -1;

	private List<_0> mDataset;
	private final MultipleRecycleViewClickListener viewListener;
	private final int grandParentPosition;
	private final int parentPosition;
	private final int whiteColor;
	private final int grayColor;
	private final int type;
	private final Handler handler;
	private final Runnable notifyRunnable;

	/**
	 * Constructor to pass required data
	 */
	public ConfigureDashboardStep2FirstAdapter(List<_0> myDataset,
											   int type, int grandParentPosition, int parentPosition,
											   MultipleRecycleViewClickListener viewListener,
											   int whiteColor, int grayColor) {
		this.mDataset = myDataset;
		this.viewListener = viewListener;
		this.grandParentPosition = grandParentPosition;
		this.parentPosition = parentPosition;
		this.whiteColor = whiteColor;
		this.grayColor = grayColor;
		this.type = type;
		// Only type 1 gets a Handler and a refresh task. Every other type leaves both null, and
		// only the type 1 bind path posts to the handler.
		switch (type) {
		case 1:
			// The handler is tied to the constructing thread's looper. Posting there defers
			// notifyDataSetChanged to a later message, so the list is not redrawn from inside the
			// radio button's own check callback.
			handler = new Handler();
			notifyRunnable = new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			};
			break;
		default:
			handler = null;
			notifyRunnable = null;
			break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		View v;
		RecyclerView.ViewHolder vh;
		// viewType always equals type, because getItemViewType returns it. Type 1 inflates the
		// radio layout, and type 0 or an unknown type inflates the switch layout.
		switch (viewType) {
		case 0:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.detail_configure_dashboard_step2_item_inner_0,
					parent, false);
			vh = new ViewHolderType1(v);
			break;
		case 1:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.detail_configure_dashboard_step2_item_inner_1,
					parent, false);
			vh = new ViewHolderType2(v);
			break;
		default:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.detail_configure_dashboard_step2_item_inner_0,
					parent, false);
			vh = new ViewHolderType1(v);
			break;
		}

		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
								 final int position) {
		// This position is captured at bind time and is the one every callback below reports.
		final int adapterPos = holder.getAdapterPosition();
		switch (type) {
		case 0:
			ViewHolderType1 holderType1 = (ViewHolderType1) holder;
			// The old listener is detached before render calls setChecked. Otherwise a recycled
			// holder would report the state change to its previous row as if the user had tapped
			// it.
			holderType1.switchButton.setOnCheckedChangeListener(null);
			// Alternating stripes: adapter positions 0, 2, 4 are white and 1, 3 are gray.
			if (adapterPos % 2 == 0) {
				holderType1.view.setBackgroundColor(whiteColor);
			} else {
				holderType1.view.setBackgroundColor(grayColor);
			}
			holderType1.render(mDataset.get(position));

			holderType1.switchButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							viewListener.onClick(buttonView, grandParentPosition,
									parentPosition, adapterPos);
						}
					});
			break;
		case 1:
			ViewHolderType2 holderType2 = (ViewHolderType2) holder;
			if (adapterPos % 2 == 0) {
				holderType2.view.setBackgroundColor(whiteColor);
			} else {
				holderType2.view.setBackgroundColor(grayColor);
			}

			final _0 detail = mDataset.get(position);
			holderType2.radioButton.setOnCheckedChangeListener(null);
			holderType2.render(detail);

			// This repeats the state render has just applied. The listener is still detached, so
			// neither call reports anything.
			if (checkedStringValue.equals(detail.checkedState))
				holderType2.radioButton.setChecked(true);
			else {
				holderType2.radioButton.setChecked(false);
			}

			holderType2.radioButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							// Only a check enforces single selection. A row is unchecked only by
							// rendering, with no listener attached.
							if (isChecked) {
								// Only one item can stay checked
								for (int index = 0; index < mDataset.size(); index++)
									mDataset.get(index).checkedState = unCheckedStringValue;

								// The order matters: the loop first clears every item, then this
								// row is marked. For example, with row 1 checked, checking row 3
								// sets all to "0", sets row 3 to "1", and the posted refresh
								// rebinds row 1 as unchecked.
								detail.checkedState = checkedStringValue;
								lastCheckedPosition = position;

								// Refresh the list after the current check event
								handler.post(notifyRunnable);
							}

							// The last argument carries the controller type, 1 (single choice).
							viewListener.onClick(buttonView, grandParentPosition,
									parentPosition, adapterPos,
									type);
						}
					});

			// Plan taps use the four-argument callback with no type, the same form the switch rows
			// use.
			holderType2.viewPlanButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							viewListener.onClick(v, grandParentPosition,
									parentPosition, adapterPos);
						}
					});

			break;
		default:
			// This reuses the holderType1 variable declared in case 0, since the switch shares one
			// scope. Any type other than 0 or 1 binds exactly like type 0.
			holderType1 = (ViewHolderType1) holder;
			holderType1.switchButton.setOnCheckedChangeListener(null);
			if (adapterPos % 2 == 0) {
				holderType1.view.setBackgroundColor(whiteColor);
			} else {
				holderType1.view.setBackgroundColor(grayColor);
			}
			holderType1.render(mDataset.get(position));

			holderType1.switchButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							viewListener.onClick(buttonView, grandParentPosition,
									parentPosition, adapterPos);
						}
					});
			break;
		}
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}

	@Override
	public int getItemViewType(int position) {
		// All rows share one view type, so holders are recycled freely between positions.
		return type;
	}

	/**
	 * Get view listener being used by a recycle view
	 */
	public MultipleRecycleViewClickListener getViewListener() {
		return viewListener;
	}

	/**
	 * For clearing of data the list
	 */
	public void clear() {
		// The list is held by reference, so this also empties the list passed to the constructor.
		mDataset.clear();
	}

	/**
	 * Get the Data Set Used by the Adapter
	 */
	public List<_0> getDataset() {
		// This returns the live list, so checkedState changes made by taps are visible to the
		// caller.
		return mDataset;
	}

	/**
	 * View Holder class with a switch button
	 */
	public static class ViewHolderType1 extends RecyclerView.ViewHolder {
		public final TextView Name;
		public final SwitchButton switchButton;
		public final View view;

		/**
		 * Constructor to init all views
		 */
		public ViewHolderType1(View v) {
			super(v);
			this.Name = v.findViewById(R.id.txtDiseaseName);
			this.switchButton = v.findViewById(R.id.switchAction);
			this.view = v;
		}

		/**
		 * Render the data on the layout
		 */
		public void render(_0 item) {
			Name.setText(item.level2DiseaseName);
			// Matches checkedStringValue. Anything but exactly "1", including null, leaves the
			// switch off.
			if ("1".equals(item.checkedState)) {
				switchButton.setChecked(true);
			} else {
				switchButton.setChecked(false);
			}
		}
	}

	/**
	 * View Holder class with a radio button and a view plan button
	 */
	public static class ViewHolderType2 extends RecyclerView.ViewHolder {
		public final TextView Name;
		public final RadioButton radioButton;
		public final Button viewPlanButton;
		public final View view;

		/**
		 * Constructor to init all views
		 */
		public ViewHolderType2(View v) {
			super(v);
			this.Name = v.findViewById(R.id.txtDiseaseName);
			this.radioButton = v.findViewById(R.id.myRadioButton);
			this.viewPlanButton = v.findViewById(R.id.myViewPlan);
			this.view = v;
		}

		/**
		 * Render the data on the layout
		 */
		public void render(_0 item) {
			Name.setText(item.level2DiseaseName);
			if ("1".equals(item.checkedState)) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}
		}
	}

}
