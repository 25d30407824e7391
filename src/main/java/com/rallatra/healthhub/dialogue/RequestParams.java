/*
 * Dialog in which the doctor names a new parameter to request for one dashboard item. The send
 * button posts the text with the doctor's id and the item id through DoctorRequest. The server's
 * message is shown through the host activity, after which the dialog closes. The host activity
 * must implement ParentDialogsListener, which also supplies the progress state used to block
 * repeat sends.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallatra.healthhub.DialogCallback;
import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import retrofit2.Call;

/**
 * Dialog in which the doctor asks for a new parameter of a dashboard item ("title",
 * "dashboards_item_id"): the message is posted with the doctor's id, and the dialog closes once
 * the server accepts it.
 */
public class RequestParams extends DialogFragment {
    /**
     * Set in onAttach; progress, messages and error handling for the call all go through it.
     */
    ParentDialogsListener parentDialogListener;
    EditText message;
    String dashBoardItemID;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Failing here, at attach time, replaces a later failure when the send is tapped.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogue_fragment_request_params, null);
        builder.setView(view);

        // Read into a field when the dialog is built, so the send listener uses it.
        dashBoardItemID = getArguments().getString("dashboards_item_id");
        ((TextView) view.findViewById(R.id.request_params_title)).setText("Request a new " + getArguments().getString("title"));
        message = view.findViewById(R.id.request_params_message);
        view.findViewById(R.id.request_params_send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is read at the moment of the tap, so it is sent as typed, including
                // when empty.
                postRequestParams(MySharedPreferenceClass.getMyUserId(getActivity()), dashBoardItemID,
                        message.getText().toString());
            }
        });
        view.findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    void postRequestParams(String doctorID, String dashBoardItemID, String text) {
        // While a progress dialog is showing, a second tap does nothing, so one request is in
        // flight at a time.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
            Call<Message> call = apiService.postRequestParams(doctorID, dashBoardItemID, text);
            // DialogCallback is given the listener and handles the response; this override only
            // covers a body being received.
            call.enqueue(new DialogCallback<Message>(parentDialogListener) {
                @Override
                protected void onBody(Message body) {
                    parentDialogListener.showMessageDialog(null, null, body.message);
                    // The dialog closes only after a body arrives, so the doctor can edit and
                    // resend after a failure.
                    dismiss();
                }
            });
        }
    }
}
