/*
 * Binds a labelled text-entry row to a Body: label fills both the label and the hint, and value
 * fills the field.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Body;

public class PrescriptionBodyTextViewHolder extends RecyclerView.ViewHolder
{
    public final TextView myLabel;
    public final EditText myEditText;

    public PrescriptionBodyTextViewHolder(final View itemView)
    {
        super(itemView);
        myLabel = itemView.findViewById(R.id.label);
        myEditText = itemView.findViewById(R.id.my_edit_text);
    }

    /**
     * Every call overwrites the label, the hint and the text, so a recycled holder shows nothing
     * from the previous Body.
     */
    public void render(final Body body)
    {
        myLabel.setText(body.label);
        myEditText.setHint(body.label);
        myEditText.setText(body.value);
    }
}
