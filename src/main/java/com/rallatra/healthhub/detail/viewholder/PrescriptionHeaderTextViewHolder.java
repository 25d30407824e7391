/*
 * Binds a labelled text-entry row to a Header: label fills both the label and the hint, and value
 * fills the field.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Header;

public class PrescriptionHeaderTextViewHolder extends RecyclerView.ViewHolder
{
    public final TextView myLabel;
    public final EditText myEditText;


    public PrescriptionHeaderTextViewHolder(final View itemView)
    {
        super(itemView);
        myLabel = itemView.findViewById(R.id.label);
        myEditText = itemView.findViewById(R.id.my_edit_text);

    }

    /**
     * Every call overwrites the label, the hint and the text, so a recycled holder shows nothing
     * from the previous Header.
     */
    public void render(final Header header)
    {
        myLabel.setText(header.label);
        myEditText.setHint(header.label);
        myEditText.setText(header.value);
    }
}
