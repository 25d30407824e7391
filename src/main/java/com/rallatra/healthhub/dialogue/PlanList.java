/*
 * Shows a dialog that lists plan names in a RecyclerView, with close and submit controls that
 * report to the host's detail fragment. onAttach takes that fragment from the ListActivity host
 * and stores it as mListener, so both click handlers depend on the attach step having succeeded.
 * onCreateDialog inflates the layout, wires the two buttons, builds the AlertDialog with a
 * transparent window, and then fills the list through initializeRecyclerView. Neither button
 * dismisses the dialog itself; the listener receives this fragment and decides.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.VerticalRecycleViewSpacing;
import com.rallatra.healthhub.dialogue.adapter.PlanListAdapter;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;
import com.rallatra.healthhub.master.ListActivity;

import java.util.ArrayList;
import java.util.List;

public class PlanList extends DialogFragment {

    ImageView imageView_close;
    NextCloseDialogListener mListener;
    LinearLayout plan_list_submit_button;
    RecyclerView recyclerView;

    private PlanListAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host's detail fragment implements the callback interface
        try {
            // Both casts sit inside the try. A host that is not a ListActivity, or a detail
            // fragment that does not implement NextCloseDialogListener, ends up as the rethrown
            // ClassCastException naming the host.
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
        View view=inflater.inflate(R.layout.dialogue_fragment_plan_list, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);


        imageView_close=view.findViewById(R.id.imageView_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this fragment to the listener; nothing here dismisses the dialog.
                mListener.onDialogNegativeClick(PlanList.this);
            }
        });

        plan_list_submit_button =view.findViewById(R.id.plan_list_submit_button);
        plan_list_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDialogPositiveClick(PlanList.this);
            }
        });

        Dialog dialog = builder.create();
        // With a transparent window background, only the inflated layout's own background shows,
        // not the default dialog panel.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Runs after builder.create(), but it fills the same view already given to the builder, so
        // the list is ready when the dialog is shown.
        initializeRecyclerView(view);

        return dialog;
    }

    private void initializeRecyclerView(View view) {
        //create our dataset
        List<String> myDataset = new ArrayList<>(8);
        // Twelve entries, "Plan 0" through "Plan 11".
        for(int i = 0; i < 12; i++) {
            myDataset.add("Plan " + i);
        }
        adapter = new PlanListAdapter(myDataset);

        recyclerView = view.findViewById(R.id.recycleview_plan_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The spacing value is read from an integer resource and applied through
        // VerticalRecycleViewSpacing as an item decoration.
        RecyclerView.ItemDecoration  itemDecoration = new VerticalRecycleViewSpacing(this.getResources().getInteger(R.integer.Detail_Appoint_Horizon_space));
        recyclerView.addItemDecoration(itemDecoration);
        // A null item animator turns off add, remove and change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }
    }
