/*
 * Builds one row per template field and picks a text, choose-file, yes/no radio or date layout
 * from each item's viewType (0 to 3). Text and radio rows write the user's input straight back
 * into the item's fieldDefaultValue, so getDataset returns the edited values. File and date rows
 * pass taps to the ViewListener with the row position. A map from each edit text to its current
 * watcher lets a recycled holder drop the watcher of the row it showed before.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.TemplateDetail;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.detail.viewholder.DiseaseDashBoardDetailChooseFileViewHolder;
import com.rallatra.healthhub.detail.viewholder.DiseaseDashBoardDetailDateViewHolder;
import com.rallatra.healthhub.detail.viewholder.DiseaseDashBoardDetailRadioButtonViewHolder;
import com.rallatra.healthhub.detail.viewholder.DiseaseDashBoardDetailTextViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter used to show the template fields of a disease
 */
public class DiseaseDashBoardDetailTemplateAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<TemplateDetail> mDataset;
	private final ViewListener viewListener;
	/**
	 * Keyed by the EditText view itself, with one entry per text holder. Each bind replaces the
	 * entry.
	 */
	private final Map<View, TextWatcher> textWatchers = new HashMap<View, TextWatcher>();

	/**
	 * Constructor to pass required data
	 */
	public DiseaseDashBoardDetailTemplateAdapter(List<TemplateDetail> myDataset,
			ViewListener viewListener) {
		this.mDataset = myDataset;
		this.viewListener = viewListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder vh = null;

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Each case matches a value returned by getItemViewType from the item's viewType.
		switch (viewType) {
		case 0:
			// Text Type
			View v1 = inflater.inflate(
					R.layout.detail_fragment_disease_detail_template_text_item,
					parent, false);
			vh = new DiseaseDashBoardDetailTextViewHolder(v1);
			break;
		case 1:
			// Choose File Type
			View v2 = inflater
					.inflate(
							R.layout.detail_fragment_disease_detail_template_choose_file_item,
							parent, false);
			vh = new DiseaseDashBoardDetailChooseFileViewHolder(v2);
			break;
		case 2:
			// Radio button type
			View v = inflater
					.inflate(
							R.layout.detail_fragment_disease_detail_template_radio_button_item,
							parent, false);
			vh = new DiseaseDashBoardDetailRadioButtonViewHolder(v);
			break;
		case 3:
			// Date type
			View v3 = inflater
					.inflate(
							R.layout.detail_fragment_disease_detail_template_date_item,
							parent, false);
			vh = new DiseaseDashBoardDetailDateViewHolder(v3);
			break;
		}

		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			final int position) {

		switch (holder.getItemViewType()) {
		case 0:
			// Text Type
			DiseaseDashBoardDetailTextViewHolder textViewHolder = (DiseaseDashBoardDetailTextViewHolder) holder;
			// Without this, a recycled EditText would keep the watcher of its earlier row and keep
			// writing into that row's item. Watchers would also pile up on every rebind.
			TextWatcher oldWatcher = textWatchers.remove(textViewHolder.myEditText);
			if (oldWatcher != null) {
				textViewHolder.myEditText.removeTextChangedListener(oldWatcher);
			}
			textViewHolder.render(mDataset.get(position));
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence,
						int i, int i2, int i3) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i,
						int i2, int i3) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					// Each edit stores the whole current text, not the change, into the field of
					// the row bound here.
					mDataset.get(position).fieldDefaultValue = editable.toString();
				}
			};
			textViewHolder.myEditText.addTextChangedListener(watcher);
			textWatchers.put(textViewHolder.myEditText, watcher);
			break;
		case 1:
			// Choose File Type
			DiseaseDashBoardDetailChooseFileViewHolder fileViewHolder = (DiseaseDashBoardDetailChooseFileViewHolder) holder;
			fileViewHolder.render(mDataset.get(position));
			fileViewHolder.chooseButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							viewListener.onClick(position, view);
						}
					});
			break;
		case 2:
			// Radio button type
			DiseaseDashBoardDetailRadioButtonViewHolder radioButtonViewHolder = (DiseaseDashBoardDetailRadioButtonViewHolder) holder;
			// This runs while the previous listener is still attached. clearCheck reports id -1 to
			// it, which matches neither case, so no item is changed.
			radioButtonViewHolder.myRadioGroup.clearCheck();
			radioButtonViewHolder.myRadioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup radioGroup,
								int id) {
							// "Yes" stores "1" and "no" stores "0". Any other id, including -1
							// from clearing, leaves the value as it was.
							switch (id) {
							case R.id.yes:
								mDataset.get(position).fieldDefaultValue = "1";
								break;
							case R.id.no:
								mDataset.get(position).fieldDefaultValue = "0";
								break;
							}
						}
					});
			radioButtonViewHolder.render(mDataset.get(position));
			break;
		case 3:
			// Date type
			DiseaseDashBoardDetailDateViewHolder diseaseDashBoardDetailDateViewHolder = (DiseaseDashBoardDetailDateViewHolder) holder;
			diseaseDashBoardDetailDateViewHolder.render(mDataset.get(position));
			// Tapping the date field only reports the tap. Choosing the date is left to the
			// listener.
			diseaseDashBoardDetailDateViewHolder.myEditText
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							viewListener.onClick(position, view);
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
		// The item decides its layout, so viewType must be 0 to 3 to match a case in
		// onCreateViewHolder.
		return mDataset.get(position).viewType;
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
		mDataset.clear();
	}

	/**
	 * Get the Data Set Used by the Adapter
	 */
	public List<TemplateDetail> getDataset() {
		// This returns the live list, including values typed or selected in text and radio rows.
		return mDataset;
	}
}
