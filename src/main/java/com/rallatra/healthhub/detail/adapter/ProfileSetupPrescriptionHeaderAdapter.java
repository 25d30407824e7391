/*
 * Binds the prescription template's header fields, choosing a layout and holder from each Header's
 * viewType: 1 for a file chooser, 2 for a radio group, and any other value for text. Text fields
 * get one watcher at creation that writes into the Header the holder shows at the time of the
 * edit. Radio groups are cleared and rewired on each bind, and file buttons pass their adapter
 * position to the listener. The page reads each Header's value from the shared list when saving.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Header;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.detail.viewholder.PrescriptionHeaderChooseFileViewHolder;
import com.rallatra.healthhub.detail.viewholder.PrescriptionHeaderRadioButtonViewHolder;
import com.rallatra.healthhub.detail.viewholder.PrescriptionHeaderTextViewHolder;

import java.util.List;

/**
 * The header fields of the doctor's prescription template, by Header.viewType: 0 text, 1 file,
 * 2 radio.
 */
public class ProfileSetupPrescriptionHeaderAdapter extends ProfileSetupPrescriptionAdapter<Header> {

    public ProfileSetupPrescriptionHeaderAdapter(List<Header> myDataset, ViewListener viewListener) {
        super(myDataset, viewListener);
    }

    /**
     * RecyclerView passes this to onCreateViewHolder; unlike the body fields there is no checkbox
     * type, so 3 would fall to the text layout.
     */
    @Override
    public int getItemViewType(int position) {
        return getDataset().get(position).viewType;
    }

    /**
     * The target of the inherited watchText and watchRadio writes.
     */
    @Override
    void setValue(Header item, String value) {
        item.value = value;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Example: viewType 2 gets the radio layout, while 0 or 3 gets the text layout.
        switch (viewType) {
            case 1:
                return new PrescriptionHeaderChooseFileViewHolder(inflater.inflate(
                        R.layout.detail_profile_setup_prescription_choose_file_item, parent, false));
            case 2:
                return new PrescriptionHeaderRadioButtonViewHolder(inflater.inflate(
                        R.layout.detail_profile_setup_prescription_radio_button_item, parent, false));
            default:
                PrescriptionHeaderTextViewHolder textViewHolder = new PrescriptionHeaderTextViewHolder(inflater.inflate(
                        R.layout.detail_profile_setup_prescription_text_item, parent, false));
                // Added once per holder and not at bind, so recycling does not stack watchers.
                watchText(textViewHolder, textViewHolder.myEditText);
                return textViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Header header = getDataset().get(position);
        // The holder's class decides the branch, and it was created from the same viewType.
        if (holder instanceof PrescriptionHeaderTextViewHolder) {
            ((PrescriptionHeaderTextViewHolder) holder).render(header);
        } else if (holder instanceof PrescriptionHeaderChooseFileViewHolder) {
            PrescriptionHeaderChooseFileViewHolder fileViewHolder = (PrescriptionHeaderChooseFileViewHolder) holder;
            fileViewHolder.render(header);
            // Reset on every bind so the click reports the position the recycled holder shows now.
            passClicks(fileViewHolder.chooseButton, position);
        } else {
            // Text and file holders are handled above, so only the radio holder reaches here.
            PrescriptionHeaderRadioButtonViewHolder radioViewHolder = (PrescriptionHeaderRadioButtonViewHolder) holder;
            // Clearing happens while no listener is attached, so the previous Header keeps its
            // value; render's check then goes to this Header.
            watchRadio(radioViewHolder.myRadioGroup, header);
            radioViewHolder.render(header);
        }
    }
}
