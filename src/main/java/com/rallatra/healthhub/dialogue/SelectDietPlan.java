package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;
import com.rallatra.healthhub.master.ListActivity;

/**
 * Diet plan picker with a spinner plus close and next buttons. Both button clicks go to the host's
 * detail fragment, and the dialog never dismisses itself.
 */
public class SelectDietPlan extends DialogFragment {
    ImageView imageView_close;
    NextCloseDialogListener mListener;
    LinearLayout dashboard_nextButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host's detail fragment implements the callback interface
        try {
            // The host must be a ListActivity whose detail fragment implements
            // NextCloseDialogListener. Otherwise attach fails with ClassCastException.
            mListener = (NextCloseDialogListener)((ListActivity)activity).getDetailFragment();
        } catch (ClassCastException e) {
            // The detail fragment doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view=inflater.inflate(R.layout.dialogue_fragment_select_diet_plan, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);


        imageView_close=view.findViewById(R.id.imageView_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDialogNegativeClick(SelectDietPlan.this);
            }
        });

        dashboard_nextButton =view.findViewById(R.id.dashboard_nextButton);
        dashboard_nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this dialog is passed; the spinner choice does not travel with the click.
                mListener.onDialogPositiveClick(SelectDietPlan.this);
            }
        });



        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Works on the inflated view, so the spinner is filled before the dialog is shown.
        setSpinnerAdapter(view);
        return dialog;
    }

    void setSpinnerAdapter( View view ){
        // Entries come from a string array resource, and they are shown in its order.
        Spinner spinner = view.findViewById(R.id.select_diet_plan_spinner);

// Application of the Array to the Spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(),R.layout.spinner_with_rectangular_text_border, getResources().getStringArray(R.array.week_moth_day_spinner));
        // Closed and open spinner rows use the same bordered layout, so they look alike.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_with_rectangular_text_border); // The drop down vieww
        spinner.setAdapter(spinnerArrayAdapter);

    }
}
