package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;

/**
 * Shows one image taken from the "url" argument. Close dismisses the dialog directly, with no
 * callback.
 */
public class ShowImage extends DialogFragment {

    ImageView imageView_close;
    NextCloseDialogListener mListener;
    ParentDialogsListener parentDialogListener;
    String url;
    ImageView mImageView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // The host activity must implement ParentDialogsListener, or attach fails.
            parentDialogListener = (ParentDialogsListener)activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view=inflater.inflate(R.layout.dialogue_show_image, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);

        // The dialog must be given arguments holding a "url" string before it is shown. With no
        // arguments, getArguments() returns null and this line throws.
        url=this.getArguments().getString("url");
        Log.e("url inside webview", url);


        imageView_close=view.findViewById(R.id.imageView_close);
        mImageView = view.findViewById(R.id.show_dialog_imageView);


        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The load starts before the dialog appears, and Glide fills the view once the image
        // arrives.
        Glide.with(mImageView.getContext())
                .load(url)
                .into(mImageView);


        return dialog;
    }
}
