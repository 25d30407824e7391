/*
 * Shows a list of patient dashboards in a dialog and asks the server to clone a dashboard from a
 * source patient to the row the user picks. The list and the source patient id come in through the
 * fragment arguments. The adapter reports each click with a row position and a second value, and
 * the dialog keeps both as the current choice. The next button posts the clone request, and a
 * reply with a body closes the dialog.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.ManagePatientDashboard;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;
import com.rallatra.healthhub.dialogue.adapter.CloneAdapter;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloneDashBoard extends DialogFragment {
    NextCloseDialogListener mListener;
    ParentDialogsListener parentDialogListener;
    ImageView imageView_close;
    List<ManagePatientDashboard> patientDashboardList;
    private RecyclerView recyclerView;
    CloneAdapter adapter;
    LinearLayout dashboard_nextButton;
    /**
     * lastSelectedPosition is the row of the last adapter click and stays -1 until the first
     * click; lastSeleCtedValue is the second value from that click, where 0 counts as no
     * selection.
     */
    int lastSelectedPosition = -1;
    int lastSeleCtedValue=0;
    /**
     * Source patient id read from the "from" argument; stays null if that argument is absent.
     */
    String from_patient_id;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
           mListener=(NextCloseDialogListener) ((ListActivity)activity).getDetailFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogue_fragment_clone_configure_dashboard, null);
        builder.setView(view);
        dashboard_nextButton = view.findViewById(R.id.dashboard_nextButton);

        // Cloning needs both a clicked row and a non-zero value for it; otherwise a message asks
        // the user to choose a patient.
        dashboard_nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checking if no Dashboard is selected
                if(lastSelectedPosition>=0 && lastSeleCtedValue!=0) {
                    // For example, a click that reported position 2 and value 1 sends the id of
                    // list item 2 as the clone target.
                    postCreateClone(MySharedPreferenceClass.getMyUserId(getActivity()),
                            from_patient_id,patientDashboardList.get(lastSelectedPosition).id);

                }else {
                    parentDialogListener.showMessageDialog(null,null,
                            "Please Select One Patient.");
                }
            }
        });


        //Setting Close Button
        imageView_close = view.findViewById(R.id.imageView_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is handed to the detail fragment's listener; this dialog does not
                // dismiss itself here.
                mListener.onDialogNegativeClick(CloneDashBoard.this);
            }
        });
        //create dialog
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //Reading arguments
        if (getArguments() != null) {
            if (getArguments().containsKey("manage_patient_detail_list")) {
                // The list arrives Parceler-wrapped; if the key is missing, the list stays null
                // and the adapter is built with null.
                patientDashboardList = Parcels.unwrap(getArguments().getParcelable("manage_patient_detail_list"));
            }
            if(getArguments().containsKey("from")){
                from_patient_id = getArguments().getString("from");

            }

        }


        // Must run after the arguments are read, because the adapter receives patientDashboardList
        // as it is at this moment.
        setVerticalRecycleView(view);
        return dialog;
    }



    public void setVerticalRecycleView(View rootView) {
        recyclerView = rootView.findViewById(R.id.clone_dialoug_recycleview);

        adapter = new CloneAdapter(getActivity(), patientDashboardList,
                new MultipleRecycleViewClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                    }

                    @Override
                    public void onClick(View view, int position, int secondPosition) {
                        // Only a change of row triggers a full refresh; clicking the same row
                        // again only updates the stored value. The refresh is posted, so it runs
                        // after this click callback has returned.
                        lastSeleCtedValue=secondPosition;
                        if(lastSelectedPosition!=position) {
                            handler.post(refreshRunnable);
                        }
                        lastSelectedPosition=position;

                    }

                    @Override
                    public void onClick(View view, int position, int secondPosition, int thirdPosition) {

                    }

                    @Override
                    public void onClick(View view, int... position) {

                    }
                });

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), verticalLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();
    final Runnable refreshRunnable =
            new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            };


    //Clone
    void postCreateClone(String UserID, String from, String to) {
        // Skipped without notice while the parent's progress dialog is showing, so repeated taps
        // on next send only one request at a time.
        if (!parentDialogListener.isProgressBarRunning()) {
            //Displaying progress bar
            parentDialogListener.showProgressDialog();

            //--------Building
            DoctorRequest apiService =
                    BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> map = new HashMap<>();
            // The logged-in user's id is sent under doctor_id; from is the source patient and to
            // is the id of the chosen dashboard row.
            map.put("doctor_id", UserID);
            map.put("from", from);
            map.put("to", to);

            //Doing actual call
            Call<Message> call = apiService.postCloneDashboard(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Only a reply with a body closes the dialog; error replies leave it open so
                    // the user can try again.
                    if (response.body() != null) {
                        //Success response
                        parentDialogListener.showMessageDialog(response, null,null);
                        dismiss();
                    } else {
                        parentDialogListener.showMessageDialog(response, null,null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // Network failures keep the dialog open and pass the throwable to the parent's
                    // message dialog.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t,null);
                }
            });
        }

    }

}
