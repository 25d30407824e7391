/*
 * Holds the views of a file-choosing Header row and shows header.value as the chosen file name.
 * chooseButton is left for the holder's owner to wire.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Header;

public class PrescriptionHeaderChooseFileViewHolder extends RecyclerView.ViewHolder
{
    public final Button chooseButton;
    public final TextView chooseFileName;

    public PrescriptionHeaderChooseFileViewHolder(final View itemView)
    {
        super(itemView);
        chooseButton = itemView.findViewById(R.id.chooseFileButton);
        chooseFileName = itemView.findViewById(R.id.file_name_text);
    }

    /**
     * Only the text changes, and a null value shows as empty text.
     */
    public void render(final Header header)
    {
        chooseFileName.setText(header.value);
    }

}
