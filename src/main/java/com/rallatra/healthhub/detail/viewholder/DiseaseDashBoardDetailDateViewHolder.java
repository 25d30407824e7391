/*
 * Holds the date field of a row and fills it from a TemplateDetail's fieldDefaultValue.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.TemplateDetail;

public class DiseaseDashBoardDetailDateViewHolder extends RecyclerView.ViewHolder
{
    public final EditText myEditText;

    public DiseaseDashBoardDetailDateViewHolder(final View itemView)
    {
        super(itemView);
        myEditText = itemView.findViewById(R.id.my_edit_text_date);

    }

    /**
     * The text is overwritten on every bind, so a recycled holder does not keep the previous row's
     * date.
     */
    public void render(final TemplateDetail templateDetail)
    {
        myEditText.setText(templateDetail.fieldDefaultValue);
    }

}
