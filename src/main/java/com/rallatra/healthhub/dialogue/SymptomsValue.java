/*
 * Shows two choice buttons and a close icon. A tap on either choice calls onClick on the target
 * fragment, which must be a ViewListener, with that button's index, then closes the dialog. The
 * close icon dismisses without reporting.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

/**
 * Asks for a day's symptom value and reports the choice to the target fragment, a ViewListener,
 * as its position: 0 for the first button (value "1"), 1 for the second (value "2").
 */
public class SymptomsValue extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogue_fragment_symptoms_value, null);
        builder.setView(view);

        // The order of this array sets the index reported: symptoms_value_1 is 0 and
        // symptoms_value_2 is 1.
        final int[] buttons = {R.id.symptoms_value_1, R.id.symptoms_value_2};
        for (int i = 0; i < buttons.length; i++) {
            final int position = i;
            view.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((ViewListener) getTargetFragment()).onClick(position, v);
                    dismiss();
                }
            });
        }
        view.findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
