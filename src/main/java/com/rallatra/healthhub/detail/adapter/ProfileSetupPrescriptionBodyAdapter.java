/*
 * Binds the prescription template's body fields, choosing a layout and holder from each Body's
 * viewType and wiring each kind of field so that edits land in the model objects. Text fields get
 * one watcher at creation that writes to whichever Body the holder currently shows. Radio groups
 * are reset and rewired on every bind, and file buttons pass their position to the listener.
 * Checkbox fields walk the rendered layout and tie each CheckBox to its ChildPrescription in
 * order. The list's Body and ChildPrescription objects are shared with the page, which reads value
 * and checked from them when saving.
 */
package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Body;
import com.rallatra.healthhub.api.pojo.ChildPrescription;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.detail.viewholder.PrescriptionBodyCheckBoxViewHolder;
import com.rallatra.healthhub.detail.viewholder.PrescriptionBodyChooseFileViewHolder;
import com.rallatra.healthhub.detail.viewholder.PrescriptionBodyRadioButtonViewHolder;
import com.rallatra.healthhub.detail.viewholder.PrescriptionBodyTextViewHolder;

import java.util.List;

/**
 * The body fields of the doctor's prescription template, by Body.viewType: 0 text, 1 file,
 * 2 radio, 3 checkboxes. Each checkbox's state is written into its child's checked ("1" or "0"),
 * which the save reads.
 */
public class ProfileSetupPrescriptionBodyAdapter extends ProfileSetupPrescriptionAdapter<Body> {

    public ProfileSetupPrescriptionBodyAdapter(List<Body> myDataset, ViewListener viewListener) {
        super(myDataset, viewListener);
    }

    /**
     * RecyclerView hands this value to onCreateViewHolder, so it selects the layout; any value
     * other than 1, 2 or 3 gets the text layout.
     */
    @Override
    public int getItemViewType(int position) {
        return getDataset().get(position).viewType;
    }

    /**
     * The inherited watchText and watchRadio call this to store a typed text or a radio's "1" or
     * "0".
     */
    @Override
    void setValue(Body item, String value) {
        item.value = value;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Example: a Body with viewType 3 gets the checkbox layout, while viewType 0, or an
        // unexpected 7, gets the text layout.
        switch (viewType) {
            case 1:
                return new PrescriptionBodyChooseFileViewHolder(inflater.inflate(
                        R.layout.detail_profile_setup_prescription_choose_file_item, parent, false));
            case 3:
                return new PrescriptionBodyCheckBoxViewHolder(inflater.inflate(
                        R.layout.detail_profile_setup_prescription_checkbox_item, parent, false));
            case 2:
                return new PrescriptionBodyRadioButtonViewHolder(inflater.inflate(
                        R.layout.detail_profile_setup_prescription_radio_button_item, parent, false));
            default:
                PrescriptionBodyTextViewHolder textViewHolder = new PrescriptionBodyTextViewHolder(inflater.inflate(
                        R.layout.detail_profile_setup_prescription_text_item, parent, false));
                // The watcher is attached here, once per holder, and not at bind time, so a
                // recycled holder does not gather one more watcher per bind; at each edit it looks
                // up the holder's current position.
                watchText(textViewHolder, textViewHolder.myEditText);
                return textViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Body body = getDataset().get(position);
        // The branch is chosen by the holder's class; since onCreateViewHolder built that holder
        // from the same viewType, the two agree.
        if (holder instanceof PrescriptionBodyTextViewHolder) {
            ((PrescriptionBodyTextViewHolder) holder).render(body);
        } else if (holder instanceof PrescriptionBodyChooseFileViewHolder) {
            PrescriptionBodyChooseFileViewHolder fileViewHolder = (PrescriptionBodyChooseFileViewHolder) holder;
            fileViewHolder.render(body);
            // The click listener is replaced on each bind, so a recycled file holder reports the
            // position it shows now.
            passClicks(fileViewHolder.chooseButton, position);
        } else if (holder instanceof PrescriptionBodyCheckBoxViewHolder) {
            PrescriptionBodyCheckBoxViewHolder checkBoxViewHolder = (PrescriptionBodyCheckBoxViewHolder) holder;
            checkBoxViewHolder.render(body);
            // A checkbox field with no children has no boxes to tie, so the walk is skipped.
            if (body.childPrescription != null) {
                // Runs after render, so the boxes exist, starting at child index 0 on the holder's
                // layout.
                watchCheckBoxes(checkBoxViewHolder.autofitLinearLayout, body.childPrescription, 0);
            }
        } else {
            // Only the radio holder is left among the classes onCreateViewHolder creates, so this
            // cast holds.
            PrescriptionBodyRadioButtonViewHolder radioViewHolder = (PrescriptionBodyRadioButtonViewHolder) holder;
            // watchRadio comes first: it clears the recycled group while no listener is attached,
            // so nothing is written into the previous Body, and any check render then makes goes
            // to this Body.
            watchRadio(radioViewHolder.myRadioGroup, body);
            radioViewHolder.render(body);
        }
    }

    /**
     * render adds one CheckBox per child, in order, inside the layout's rows; the j-th box found
     * writes its state into the j-th child. Returns the next child's index.
     */
    private int watchCheckBoxes(ViewGroup group, List<ChildPrescription> children, int j) {
        // Visits views depth-first in layout order, so boxes nested inside rows are met in the
        // order render added them.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof CheckBox) {
                // Example: rows holding boxes A and B, then C, tie A, B and C to children 0, 1 and
                // 2.
                final ChildPrescription child = children.get(j++);
                ((CheckBox) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // A box never toggled leaves its child's checked as it was.
                        child.checked = isChecked ? "1" : "0";
                    }
                });
            } else if (view instanceof ViewGroup) {
                // The nested call continues from j and returns the index after the last box it
                // tied, so the count carries from one row to the next.
                j = watchCheckBoxes((ViewGroup) view, children, j);
            }
        }
        return j;
    }
}
