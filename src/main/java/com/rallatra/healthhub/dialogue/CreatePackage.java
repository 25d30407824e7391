/*
 * Shows the first step of creating a package as a dialog: a searchable list of the signed-in
 * doctor's patients, loaded with Retrofit, from which the user picks one. getCreatePackage fills
 * patientDetails and the adapter, while the adapter's click callback records the chosen row in
 * lastSelectedPosition and lastSeleCtedValue. The Next button reads those two fields and passes
 * the chosen patient's id, name, address and picture URL in a Bundle to CreatePackageStep2.
 * onAttach must have cast the host to ParentDialogsListener before onCreateDialog runs, because
 * every request relies on it for progress and message dialogs.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.PatientDetail;
import com.rallatra.healthhub.api.pojo.SelectPatient;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;
import com.rallatra.healthhub.dialogue.adapter.CreatePackageAdapter;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class CreatePackage extends DialogFragment {

    /**
     * Index into patientDetails of the chosen row, or -1 for none; each successful response resets
     * it so it never points into a replaced list.
     */
    int lastSelectedPosition = -1;
    /**
     * Value reported by the adapter with the latest selection click; Next accepts a selection only
     * while this is nonzero.
     */
    int lastSeleCtedValue = 0;
    Handler handler = new Handler();
    /**
     * Redraws every row so the previously chosen row can update too; it is posted, not run
     * directly, so the refresh happens after the current click callback returns.
     */
    final Runnable notifyAdapterRunnable = new Runnable() {
        @Override
        public void run() {
            createPackageAdapter.notifyDataSetChanged();
        }
    };
    LinearLayout dashboard_nextButton;
    ImageView imageView_close;
    ParentDialogsListener parentDialogListener;
    NextCloseDialogListener mListener;
    EditText editTextName, editTextLocation, editTextUID;
    Button btnSearch;
    /**
     * Null until the first successful response, then replaced by each new one; Next indexes into
     * it with lastSelectedPosition.
     */
    List<PatientDetail> patientDetails;
    CreatePackageAdapter createPackageAdapter;
    private RecyclerView recyclerViewSelectPatient;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a ListActivity also fails here with ClassCastException, which is
        // rethrown with a message.
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            mListener = (NextCloseDialogListener) ((ListActivity) activity).getDetailFragment();
        } catch (ClassCastException e) {
            // The activity Fragment doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }

        // The Next button and getCreatePackage use this for progress and message dialogs, so
        // attaching fails at once without it.
        try {
            // Host activity provides the progress and message dialogs
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialogue_fragment_create_package_1step, null);
        builder.setView(view);
        final Dialog dialog = builder.create();
        // Clears the window background so only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        editTextName=view.findViewById(R.id.editTextName);
        editTextLocation=view.findViewById(R.id.editTextLocation);
        editTextUID=view.findViewById(R.id.editTextUID);

        //Set Doctor's Patient List in Select List
        setVerticalRecycleView(view);

        //Send Request According to EditText textboxes values
        btnSearch=view.findViewById(R.id.btnSearch);
        // Empty text fields are sent as empty strings, so leaving all three blank repeats the
        // initial unfiltered request.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=editTextName.getText().toString();
                String uid=editTextUID.getText().toString();
                String location=editTextLocation.getText().toString();
                getCreatePackage(MySharedPreferenceClass.getMyUserId(getActivity()),uid,name,location);
            }
        });

        dashboard_nextButton=view.findViewById(R.id.dashboard_nextButton);
        dashboard_nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks are needed: after a new search resets the position to -1, Next shows
                // the message even if the stored value is still nonzero.
                if (lastSelectedPosition >= 0 && lastSeleCtedValue != 0) {

                    // This dialog closes first, and step two is opened through the activity's
                    // fragment manager instead of this fragment's.
                    dismiss();

                    Bundle bundle = new Bundle();
                    bundle.putString("patient_id", patientDetails.get(lastSelectedPosition).id);
                    bundle.putString("patient_name", patientDetails.get(lastSelectedPosition).nAME);
                    bundle.putString("patient_address", patientDetails.get(lastSelectedPosition).address);
                    bundle.putString("patient_image_url", patientDetails.get(lastSelectedPosition).profilePic);

                    DialogFragment dialogFragment = new CreatePackageStep2();
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "missiles");
                } else
                    parentDialogListener.showMessageDialog(null, null, "Please Select One Patient.");
            }
        });

        imageView_close=view.findViewById(R.id.imageView_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //calling API request from starting time here for showing result
        getCreatePackage(MySharedPreferenceClass.getMyUserId(getActivity()), "", "", "");
        return dialog;
    }

    /**
     * The adapter starts with an empty list and is stored in createPackageAdapter, which
     * getCreatePackage's response later fills.
     */
    public void setVerticalRecycleView(View view) {

        List<PatientDetail> selectPatientDataSet = new ArrayList<>();
        recyclerViewSelectPatient = view.findViewById(R.id.recyclerViewSelectPatient);

        RecyclerView.Adapter adapter;
        // Only the three-argument click overload carries a selection; the other overloads do
        // nothing.
        adapter = createPackageAdapter = new CreatePackageAdapter(getActivity(), selectPatientDataSet, new MultipleRecycleViewClickListener() {
            @Override
            public void onClick(View view, int... position) {

            }

            @Override
            public void onClick(View view, int postion) {

            }

            @Override
            public void onClick(View view, int postion, int value) {
                lastSeleCtedValue = value;
                // Refreshes only when a different row is chosen: clicking row 2 after row 0 posts
                // a redraw, while clicking row 2 again only updates the stored value.
                if (lastSelectedPosition != postion)
                    handler.post(notifyAdapterRunnable);
                lastSelectedPosition = postion;
            }

            @Override
            public void onClick(View view, int postion, int value, int btn_value) {

            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewSelectPatient.setLayoutManager(layoutManager);
        recyclerViewSelectPatient.setAdapter(adapter);

        // Draws dividers between rows in the same vertical orientation as the layout manager.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerViewSelectPatient.getContext(),
                layoutManager.getOrientation()
        );
        recyclerViewSelectPatient.addItemDecoration(dividerItemDecoration);
    }

    //Search the doctor's patients by id, name and address
    void getCreatePackage(String userId, String patientId, String patientName, String address) {

        //STOP MAKING REQUESTS IF ANOTHER REQUEST IS STILL RUNNING
        if (parentDialogListener.isProgressBarRunning())
            return;

        // The progress dialog stays up until one of the callbacks hides it, which is what makes
        // the running check above skip overlapping searches.
        parentDialogListener.showProgressDialog();

        PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
        //prepare call
        Map<String, String> query = new HashMap<>();
        // Empty strings are put into the map as they are; no key is left out.
        query.put("doctor_id", userId);
        query.put("patient_id", patientId);
        query.put("name", patientName);
        query.put("address", address);
        Call<SelectPatient> call = apiService.getSelectPatient(query);
        // The request runs in the background; Retrofit on Android delivers these callbacks on the
        // main thread, so the adapter can be updated directly.
        call.enqueue(new Callback<SelectPatient>() {
            @Override
            public void onResponse(Call<SelectPatient> call, Response<SelectPatient> response) {
                // A null body covers unsuccessful responses, and the whole response is handed to
                // the host's message dialog.
                if (response.body() != null) {
                    patientDetails = response.body().patientDetails;
                    // The old index may not match the new list, so the selection is cleared.
                    lastSelectedPosition = -1;

                    //refresh data set
                    createPackageAdapter.clear();
                    // The adapter's own list is cleared and refilled rather than replaced, so it
                    // keeps the list object it was built with.
                    createPackageAdapter.getDataset().addAll(patientDetails);
                    createPackageAdapter.notifyDataSetChanged();

                } else {
                    parentDialogListener.showMessageDialog(response, null, null);
                }
                parentDialogListener.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<SelectPatient> call, Throwable t) {
                // The progress dialog is hidden before the error message, in the same order as in
                // onResponse.
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());
            }
        });
    }
}
