/*
 * Binds a yes/no RadioGroup row to a TemplateDetail: templateLabel fills the label and
 * fieldDefaultValue picks the checked button.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.TemplateDetail;

public class DiseaseDashBoardDetailRadioButtonViewHolder extends RecyclerView.ViewHolder
{
    public final TextView myLabel;
    public final RadioGroup myRadioGroup;
    public final RadioButton myNoRadioButton;
    public final RadioButton myYesRadioButton;

    public DiseaseDashBoardDetailRadioButtonViewHolder(final View itemView)
    {
        super(itemView);
        myLabel = itemView.findViewById(R.id.label);
        myRadioGroup = itemView.findViewById(R.id.my_radio_group);
        myNoRadioButton = itemView.findViewById(R.id.no);
        myYesRadioButton = itemView.findViewById(R.id.yes);
    }

    /**
     * Checking one button through the RadioGroup unchecks its sibling, so a recycled row never
     * shows the old answer next to the new one.
     */
    public void render(final TemplateDetail templateDetail)
    {
        myLabel.setText(templateDetail.templateLabel);
        if("1".equals(templateDetail.fieldDefaultValue))
        {
            myYesRadioButton.setChecked(true);
        }
        else
        {
            // Any value other than "1", including null, is written back as "0", so rendering
            // normalises the model as well as the view. For example, "yes" becomes "0" and No is
            // checked.
            templateDetail.fieldDefaultValue = "0";
            myNoRadioButton.setChecked(true);
        }

    }
}
