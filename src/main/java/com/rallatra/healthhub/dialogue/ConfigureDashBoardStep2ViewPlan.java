/*
 * Builds a dialog whose WebView shows the HTML passed in the "html" argument, wrapped in a page
 * that links myTable.css. The close icon dismisses it.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.rallatra.healthhub.R;

/**
 * Dialog that shows a plan's HTML (argument "html") with the dashboard's table style.
 */
public class ConfigureDashBoardStep2ViewPlan extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogue_fragment_view_plan, null);
        builder.setView(view);

        view.findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // As _DietFragment shows the diet plan: the page's base is the assets, which hold myTable.css.
        String html = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"myTable.css\" /></head>"
                + getArguments().getString("html") + "</html>";
        WebView webView = view.findViewById(R.id.plan_web_view);
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

        Dialog dialog = builder.create();
        // Makes the dialog window transparent, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
