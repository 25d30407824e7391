/*
 * Shows a web page inside a dialog, with the address taken from the arguments under url, and
 * enables JavaScript, DOM storage and zoom controls. The host activity must implement
 * ParentDialogsListener, which onAttach checks, and the close icon dismisses the dialog.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;

public class PatientAccountPayNowWebView extends DialogFragment {
    public WebView mWebView;
    ImageView imageView_close;
    String url;

    NextCloseDialogListener mListener;
    ParentDialogsListener parentDialogListener;
    /**
     * Throws ClassCastException at attach time when the host activity does not implement
     * ParentDialogsListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        /* Verify that the host activity implements the callback interface */
        try {
            /* Instantiate the ParentDialogsListener so we can send events to the host*/
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            /* The activity doesn't implement the interface, throw exception */
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogue_patient_account_paynow_webview,null);
        builder.setView(view);

        // Get Args
        url=getArguments().getString("url");

        Log.e("url inside webview",url);

        View v=view.findViewById(R.id.keyBoardHack);
        v.setVisibility(View.GONE);

        // Close Imageview
        imageView_close = view.findViewById(R.id.imageView_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // Dialog
        Dialog dialog = builder.create();

        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mWebView = view.findViewById(R.id.webview);
        mWebView.loadUrl(url);

        WebSettings webSettings = mWebView.getSettings();
        mWebView.getSettings().setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // JavaScript and DOM storage let scripted pages run, including ones that keep data in
        // localStorage.
        webSettings.setJavaScriptEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        return dialog;
    }
}
