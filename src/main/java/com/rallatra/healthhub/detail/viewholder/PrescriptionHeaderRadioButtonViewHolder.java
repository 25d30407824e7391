/*
 * Binds a yes/no RadioGroup row to a Header: label fills the text, and value picks which button is
 * checked.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.Header;

public class PrescriptionHeaderRadioButtonViewHolder extends RecyclerView.ViewHolder {
    public final TextView myLabel;
    public final RadioGroup myRadioGroup;
    public final RadioButton myNoRadioButton;
    public final RadioButton myYesRadioButton;

    public PrescriptionHeaderRadioButtonViewHolder(final View itemView) {
        super(itemView);
        myLabel = itemView.findViewById(R.id.label);
        myRadioGroup = itemView.findViewById(R.id.my_radio_group);
        myNoRadioButton = itemView.findViewById(R.id.no);
        myYesRadioButton = itemView.findViewById(R.id.yes);
    }

    public void render(final Header header) {
        myLabel.setText(header.label);
        // Checking one button through the RadioGroup unchecks the other, so a recycled row shows
        // only one answer.
        if ("1".equals(header.value)) {
            myYesRadioButton.setChecked(true);
        } else {
            // Any value other than "1", including null, is written back as "0", so after rendering
            // the Header holds either "1" or "0".
            header.value = "0";
            myNoRadioButton.setChecked(true);
        }

    }
}
