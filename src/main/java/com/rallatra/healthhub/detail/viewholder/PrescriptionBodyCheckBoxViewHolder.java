/*
 * Binds a Body shown as a group of checkboxes. body.label fills the label, and on each render one
 * CheckBox is built for each ChildPrescription and added to an AutofitLinearLayout.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Body;
import com.rallatra.healthhub.api.pojo.ChildPrescription;
import com.rallatra.healthhub.others.AutofitLinearLayout;

import java.util.List;

public class PrescriptionBodyCheckBoxViewHolder extends RecyclerView.ViewHolder
{
    public final TextView myLabel;
    public final AutofitLinearLayout autofitLinearLayout;


    public PrescriptionBodyCheckBoxViewHolder(final View itemView)
    {
        super(itemView);
        myLabel = itemView.findViewById(R.id.label);
        autofitLinearLayout = itemView.findViewById(R.id.checkBoxAutoLayout);

    }

    public void render(final Body body)
    {
        myLabel.setText(body.label);
        // Clearing first is needed because holders are recycled; without it, a reused row would
        // keep the previous Body's boxes and then add more.
        autofitLinearLayout.removeAllViews();
        final List<ChildPrescription> childPrescriptions = body.childPrescription;
        CheckBox checkBox;
        // A null childPrescription list and an empty list both leave the label with no boxes.
        if(childPrescriptions != null)
        {
            for(int i  = 0; i < childPrescriptions.size(); i++)
            {
                final ChildPrescription childPrescription = childPrescriptions.get(i);
                // New boxes are created on every render, so anything attached to an earlier row's
                // boxes is dropped together with them.
                checkBox = new CheckBox(autofitLinearLayout.getContext());
                checkBox.setSingleLine(true);
                autofitLinearLayout.addMyView(checkBox);
                checkBox.setText(childPrescription.label);
                // Only "1" checks the box; every other value, including null, leaves it unchecked.
                // The adapter adds the listeners that write a toggled box back to childPrescription.
                if("1".equals(childPrescription.checked))
                {
                    checkBox.setChecked(true);
                }
                else
                {
                    checkBox.setChecked(false);
                }
            }
        }

    }

}
