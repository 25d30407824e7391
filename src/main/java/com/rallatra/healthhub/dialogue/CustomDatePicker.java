/*
 * Shows a date picker dialog that reports back to the fragment that opened it. Set passes code 0
 * with the DatePicker to the target fragment's ViewListener, Clear passes -1 with the same picker,
 * and both then dismiss; the close icon dismisses without any callback. An optional message can be
 * read from the arguments.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

public class CustomDatePicker extends DialogFragment {
    String message;
    ViewListener mListener;
    ImageView imageView_close;
    Button buttonSet,buttonClear;
    LinearLayout dashboard_nextButton;
    DatePicker datePicker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        /* Verify that the target fragment implements the callback interface */
        if(! (getTargetFragment() instanceof ViewListener)) {
            throw new ClassCastException(context.toString() + " must implement ViewListener");
        }
        mListener = (ViewListener) getTargetFragment();
    }

    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle dataBundle = getArguments();
        // api_message is optional; without it, or with no arguments at all, message stays null.
        if(null != dataBundle && dataBundle.containsKey("api_message")) {
            message = dataBundle.getString("api_message");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogue_fragment_custom_date_picker, null);
        builder.setView(view);

        datePicker =view.findViewById(R.id.dialog_date_datePicker);

        // Set Up Set and Clear Buttons
        buttonSet = view.findViewById(R.id.set_date);
        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiver reads the chosen date from the picker itself; 0 marks a set.
                mListener.onClick(0, datePicker);
                dismiss();
            }
        });
        buttonClear = view.findViewById(R.id.clear_date);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 tells the receiver to clear its date, and the picker is passed along
                // unchanged.
                mListener.onClick(-1, datePicker);
                dismiss();
            }
        });
        // Close
        imageView_close = view.findViewById(R.id.imageView_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        Dialog dialog = builder.create();
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * The given view must contain message_textView; a null message shows as empty text.
     */
    public void setMessage(View view) {
        TextView myMessage = view.findViewById(R.id.message_textView);
        myMessage.setText(message);
    }
}
