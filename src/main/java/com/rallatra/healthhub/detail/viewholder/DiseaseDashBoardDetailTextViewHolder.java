/*
 * Binds a labelled text-entry row to a TemplateDetail. templateLabel fills both the label and the
 * hint, fieldDefaultValue fills the field, and chart_flag decides whether the keyboard is numeric.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.TemplateDetail;

public class DiseaseDashBoardDetailTextViewHolder extends RecyclerView.ViewHolder
{
    public final TextView myLabel;
    public final EditText myEditText;
    /**
     * The layout's own input type, kept so that rows whose chart_flag is not "1" can undo a
     * numeric keyboard left over from a recycled row.
     */
    private final int myDefaultInputType;


    public DiseaseDashBoardDetailTextViewHolder(final View itemView)
    {
        super(itemView);
        myLabel = itemView.findViewById(R.id.label);
        myEditText = itemView.findViewById(R.id.my_edit_text);
        // This is read in the constructor, before any render has changed it, so it is the value
        // from the layout.
        myDefaultInputType = myEditText.getInputType();

    }

    public void render(final TemplateDetail templateDetail)
    {
        myLabel.setText(templateDetail.templateLabel);
        myEditText.setHint(templateDetail.templateLabel);
        myEditText.setText(templateDetail.fieldDefaultValue);

        // Only a chart_flag of exactly "1" switches to a numeric keyboard. Otherwise the layout's
        // input type is restored.
        if("1".equals(templateDetail.chart_flag))
        {
            // Without decimal or signed flags, this class accepts only digits.
            myEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        else
        {
            myEditText.setInputType(myDefaultInputType);
        }

    }
}
