/*
 * Holds the views of a file-choosing Body row and shows body.value as the chosen file name.
 * chooseButton is left for the holder's owner to wire.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Body;

public class PrescriptionBodyChooseFileViewHolder extends RecyclerView.ViewHolder
{
    public final Button chooseButton;
    public final TextView chooseFileName;

    public PrescriptionBodyChooseFileViewHolder(final View itemView)
    {
        super(itemView);
        chooseButton = itemView.findViewById(R.id.chooseFileButton);
        chooseFileName = itemView.findViewById(R.id.file_name_text);
    }

    /**
     * Only the text changes, and a null value shows as empty text.
     */
    public void render(final Body body)
    {
        chooseFileName.setText(body.value);
    }

}
