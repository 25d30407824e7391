/*
 * Holds the views of a file-choosing row and shows a TemplateDetail's fieldDefaultValue as the
 * file name. chooseButton is looked up but not wired here, so its clicks are left to whoever owns
 * the holder.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.TemplateDetail;

public class DiseaseDashBoardDetailChooseFileViewHolder extends RecyclerView.ViewHolder
{
    public final Button chooseButton;
    public final TextView chooseFileName;

    public DiseaseDashBoardDetailChooseFileViewHolder(final View itemView)
    {
        super(itemView);
        chooseButton = itemView.findViewById(R.id.chooseFileButton);
        chooseFileName = itemView.findViewById(R.id.file_name_text);
    }

    /**
     * Rendering only sets the file name text and leaves the button's state as it was.
     */
    public void render(final TemplateDetail detail)
    {
        chooseFileName.setText(detail.fieldDefaultValue);
    }

}
