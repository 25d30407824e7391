package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Header;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.detail.viewholder.PrescriptionHeaderChooseFileViewHolder;
import com.rallatra.healthhub.detail.viewholder.PrescriptionHeaderRadioButtonViewHolder;
import com.rallatra.healthhub.detail.viewholder.PrescriptionHeaderTextViewHolder;

import java.util.List;

/**
 * The header fields of the doctor's prescription template, by Header.viewType: 0 text, 1 file,
 * 2 radio. Edits are written back into the items' value, which the save reads.
 */
public class ProfileSetupPrescriptionHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Header> mDataset;
    private final ViewListener viewListener;

    public ProfileSetupPrescriptionHeaderAdapter(List<Header> myDataset, ViewListener viewListener) {
        mDataset = myDataset;
        this.viewListener = viewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new PrescriptionHeaderChooseFileViewHolder(inflater.inflate(
                        R.layout.detail_profile_setup_prescription_choose_file_item, parent, false));
            case 2:
                return new PrescriptionHeaderRadioButtonViewHolder(inflater.inflate(
                        R.layout.detail_profile_setup_prescription_radio_button_item, parent, false));
            default:
                final PrescriptionHeaderTextViewHolder textViewHolder = new PrescriptionHeaderTextViewHolder(inflater.inflate(
                        R.layout.detail_profile_setup_prescription_text_item, parent, false));
                // Writes the text into the item the holder shows, also when render sets it, so
                // an untouched field with no value is saved as "".
                textViewHolder.myEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        int position = textViewHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mDataset.get(position).value = editable.toString();
                        }
                    }
                });
                return textViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Header header = mDataset.get(position);
        if (holder instanceof PrescriptionHeaderTextViewHolder) {
            ((PrescriptionHeaderTextViewHolder) holder).render(header);
        } else if (holder instanceof PrescriptionHeaderChooseFileViewHolder) {
            PrescriptionHeaderChooseFileViewHolder fileViewHolder = (PrescriptionHeaderChooseFileViewHolder) holder;
            fileViewHolder.render(header);
            fileViewHolder.chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewListener.onClick(position, view);
                }
            });
        } else {
            PrescriptionHeaderRadioButtonViewHolder radioViewHolder = (PrescriptionHeaderRadioButtonViewHolder) holder;
            radioViewHolder.myRadioGroup.setOnCheckedChangeListener(null);
            radioViewHolder.myRadioGroup.clearCheck();
            radioViewHolder.myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int id) {
                    header.value = id == R.id.yes ? "1" : "0";
                }
            });
            radioViewHolder.render(header);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).viewType;
    }

    public void clear() {
        mDataset.clear();
    }

    public List<Header> getDataset() {
        return mDataset;
    }
}
