/*
 * Shows a patient's past treatment as three vertical lists (procedures, medications and advice),
 * and can submit a chosen procedure for that patient. onCreateView builds the three empty lists
 * and their headers, then calls getTreatmentPast, whose callback clears each adapter and refills
 * it from one EhrTreatment response. selectProcedure fills the spinner from the procedure list API
 * and stores the picked name and id in fields that the submit button passes to postProcedure,
 * which reloads the history on success. Every request is skipped while the host's progress dialog
 * is running, and every callback closes that dialog and reports errors through the
 * ParentDialogsListener set in onAttach.
 */
package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Advice;
import com.rallatra.healthhub.api.pojo.EhrTreatment;
import com.rallatra.healthhub.api.pojo.GetProcedure;
import com.rallatra.healthhub.api.pojo.Medication;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.Procedure;
import com.rallatra.healthhub.api.pojo.ProcedureList;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthTreatmentAdviceAdapter;
import com.rallatra.healthhub.detail.adapter.MyHealthTreatmentMedicationAdapter;
import com.rallatra.healthhub.detail.adapter.MyHealthTreatmentProcedureAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class MyHealthTreatmentPast extends Fragment {

    String patientID;
    /**
     * Written by the spinner's selection listener in selectProcedure and read by the submit
     * button, so both stay null until an item has been selected.
     */
    String procedureID, procedureName;
    LinearLayout layoutProcedure;
    Spinner spinnerProcedure;
    Button btnSubmitProcedure;

    RecyclerView procedureRecycleView;
    MyHealthTreatmentProcedureAdapter procedureAdapter;

    RecyclerView adviceRecycleView;
    MyHealthTreatmentAdviceAdapter adviceAdapter;

    RecyclerView medicationRecycleView;
    MyHealthTreatmentMedicationAdapter medicationAdapter;

    /**
     * The host activity, cast in onAttach; every request uses it to show and hide the progress
     * dialog and error dialogs, so it must be set before onCreateView starts the first load.
     */
    ParentDialogsListener parentDialogListener;

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented ParentDialogsListener
        try {
            // If the cast fails, a new ClassCastException carrying the activity's text is thrown,
            // so a host without ParentDialogsListener fails on attach rather than at the first
            // request.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The patient_id argument is optional and patientID stays null without it; the loads and
        // the submit in this class take their ids from shared preferences, not from this field.
        if (getArguments() != null && getArguments().containsKey("patient_id")) {
            patientID = String.valueOf(getArguments().getString("patient_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.details_fragment_my_health_treatment_past, null);
        // The adapters must exist before getTreatmentPast is called below, because its callback
        // clears and fills them.
        setVerticalRecycleView(rootView);

        layoutProcedure = rootView.findViewById(R.id.layoutProcedure);
        spinnerProcedure = rootView.findViewById(R.id.spinnerProcedure);
        btnSubmitProcedure = rootView.findViewById(R.id.btnSubmitProcedure);

        setContentHeadingText(rootView);

       // User type "3" loads the history by the stored patient id and any other type by the stored
       // user id; the procedure entry row is hidden in both cases on first display.
       if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
            getTreatmentPast(MySharedPreferenceClass.getMyPatientId(getActivity()), null);
           layoutProcedure.setVisibility(View.GONE);

        } else {

            layoutProcedure.setVisibility(View.GONE);
            getTreatmentPast(MySharedPreferenceClass.getMyUserId(getActivity()), null);
        }

        btnSubmitProcedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored patient id, the stored user id as doctor_id, and whatever
                // procedure the spinner last reported; name and id are null if no selection has
                // happened.
                postProcedure(MySharedPreferenceClass.getMyPatientId(getActivity()), MySharedPreferenceClass.getMyUserId(getActivity()), procedureName, procedureID);
            }
        });
        return rootView;
    }

    /**
     * Each of the three sections reuses the same header layout, so the header TextViews are looked
     * up inside each section's own view and given that section's column names.
     */
    public void setContentHeadingText(View rootView) {
        //========== procedure Data ================
        View view1 = rootView.findViewById(R.id.procedure);
        ((TextView) view1.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView) view1.findViewById(R.id.my_health_header_text_item_2)).setText("Procedure");
        ((TextView) view1.findViewById(R.id.my_health_header_text_item_3)).setText("Date");

        //========== advice Data ================
        View view2 = rootView.findViewById(R.id.advice);
        ((TextView) view2.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView) view2.findViewById(R.id.my_health_header_text_item_2)).setText("Advice");
        ((TextView) view2.findViewById(R.id.my_health_header_text_item_3)).setText("Date");

        //========== Medicine Data ================
        View view3 = rootView.findViewById(R.id.medication);
        ((TextView) view3.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView) view3.findViewById(R.id.my_health_header_text_item_2)).setText("Medicine");
        ((TextView) view3.findViewById(R.id.my_health_header_text_item_3)).setText("Date");

    }

    /**
     * Each list starts empty and is filled later by getTreatmentPast; the three blocks differ only
     * in item type, adapter and view id, and each adds a divider that matches its vertical
     * orientation.
     */
    public void setVerticalRecycleView(View rootView) {

        //================= Vertical Recycle View start=============
        List<Procedure> procedureDataset = new ArrayList<>();
        procedureRecycleView = rootView.findViewById(R.id.procedureRecycleView);
        procedureAdapter = new MyHealthTreatmentProcedureAdapter(procedureDataset);
        LinearLayoutManager procedureLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        procedureRecycleView.setLayoutManager(procedureLayoutManager);
        procedureRecycleView.setAdapter(procedureAdapter);
        DividerItemDecoration procedureDividerItemDecoration = new DividerItemDecoration(procedureRecycleView.getContext(),
                procedureLayoutManager.getOrientation());
        procedureRecycleView.addItemDecoration(procedureDividerItemDecoration);


        List<Medication> medicationDataset = new ArrayList<>();
        medicationRecycleView = rootView.findViewById(R.id.medicationRecycleView);
        medicationAdapter = new MyHealthTreatmentMedicationAdapter(medicationDataset);
        LinearLayoutManager medicationLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        medicationRecycleView.setLayoutManager(medicationLayoutManager);
        medicationRecycleView.setAdapter(medicationAdapter);
        DividerItemDecoration medicationItemDecoration = new DividerItemDecoration(medicationRecycleView.getContext(),
                medicationLayoutManager.getOrientation());
        medicationRecycleView.addItemDecoration(medicationItemDecoration);


        List<Advice> adviceDataset = new ArrayList<>();
        adviceRecycleView = rootView.findViewById(R.id.adviceRecycleView);
        adviceAdapter = new MyHealthTreatmentAdviceAdapter(adviceDataset);
        LinearLayoutManager adviceLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adviceRecycleView.setLayoutManager(adviceLayoutManager);
        adviceRecycleView.setAdapter(adviceAdapter);
        DividerItemDecoration adviceDividerItemDecoration = new DividerItemDecoration(adviceRecycleView.getContext(),
                adviceLayoutManager.getOrientation());
        adviceRecycleView.addItemDecoration(adviceDividerItemDecoration);

        //================= Vertical Recycle View end =============

    }

    /************************************************************************
     * Use to call getEhrTreatment API
     ************************************************************************/
    void getTreatmentPast(String patientId, String date) {

        // While a dialog is already running the call is dropped, not queued, so a load asked for
        // during another request never happens.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest ApiService = BasicBuilder.getClient().create(PatientRequest.class);
            Call<EhrTreatment> call;
            Map<String, String> data = new HashMap<>();
            data.put("patient_id", patientId);
            // The date field is filled with the current time as Date.toString() text on every
            // call, whatever is passed as date.
            data.put("date", new Date().toString());


            call = ApiService.getEhrTreatment(data);
            call.enqueue(new Callback<EhrTreatment>() {
                @Override
                public void onResponse(Call<EhrTreatment> call, Response<EhrTreatment> response) {
                    // Only a 2xx response refreshes the lists; any other status goes to the host's
                    // message dialog and leaves the rows already shown.
                    if (response.isSuccessful()) {

                        //========== reset the adapter =========
                        procedureAdapter.clear();
                        // All three adapters are emptied before refilling, so a response without
                        // one of the lists leaves that section empty instead of keeping rows from
                        // the last load.
                        adviceAdapter.clear();
                        medicationAdapter.clear();

                        //========== repopulate the adapter =========
                        if (response.body().procedures != null) {
                            procedureAdapter.getDataset().addAll(response.body().procedures);
                        }
                        // Called even when the procedures list was null, so a cleared section is
                        // redrawn empty.
                        procedureAdapter.notifyDataSetChanged();

                        if (response.body().medications != null) {
                            medicationAdapter.getDataset().addAll(response.body().medications);
                        }
                        medicationAdapter.notifyDataSetChanged();

                        if (response.body().advices != null) {
                            adviceAdapter.getDataset().addAll(response.body().advices);
                        }
                        adviceAdapter.notifyDataSetChanged();

                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Closed after both branches, so the next request's isProgressBarRunning check
                    // can pass.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<EhrTreatment> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }

    /**
     * Loads the procedures offered for a doctor and patient into the spinner and ties each
     * selection to the procedureName and procedureID fields that the submit button reads.
     */
    void selectProcedure(String doctorId, String patientId) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            DoctorRequest ApiService = BasicBuilder.getClient().create(DoctorRequest.class);
            Map<String, String> data = new HashMap<>();
            data.put("doctor_id", doctorId);
            data.put("patient_id", patientId);

            Call<GetProcedure> call = ApiService.getProcedureList(data);
            call.enqueue(new Callback<GetProcedure>() {
                @Override
                public void onResponse(Call<GetProcedure> call, Response<GetProcedure> response) {
                    // A null body, which Retrofit gives for non-2xx responses, goes to the message
                    // dialog; otherwise the spinner is rebuilt from the returned list.
                    if (response.body() != null) {
                        List<ProcedureList> listProcedure = response.body().procedureList;
                        Log.d(TAG, "Procedure Array Size" + listProcedure.size());

                        ArrayAdapter<ProcedureList> procedureSpinnerAdapter =
                                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listProcedure);
                        procedureSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerProcedure.setAdapter(procedureSpinnerAdapter);

                        // A Spinner also reports its initial selection once laid out, so with a
                        // non-empty list the first procedure is stored without a tap.
                        spinnerProcedure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                // Name and id are both read from the one selected item, so they
                                // always stay paired for postProcedure.
                                procedureName = ((ProcedureList) spinnerProcedure.getSelectedItem()).procedureName;
                                procedureID = ((ProcedureList) spinnerProcedure.getSelectedItem()).id;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<GetProcedure> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }
    /************************************************************************
     * Use to submit the selected procedure via postProcedure API
     ************************************************************************/

    void postProcedure(final String patientID, String doctorId, String procedureName, String procedureId) {

        // Same guard as the other requests: a submit while a dialog is running is dropped.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest ApiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> data = new HashMap<>();
            data.put("patient_id", patientID);
            data.put("doctor_id", doctorId);
            // The chosen procedure's name goes out as custom_pro next to its id.
            data.put("custom_pro", procedureName);
            data.put("procedure_id", procedureId);

            Call<Message> call = ApiService.postProcedure(data);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Hidden first, so the dialog closes even when the early return below is
                    // taken, and so the refresh below finds no dialog running and is not skipped.
                    parentDialogListener.hideProgressDialog();
                    // getActivity() is null once the fragment has detached; the Toast and the
                    // preference read below need that context.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.body() != null) {
                        Toast.makeText(getActivity(), "Submitted Successfully", Toast.LENGTH_SHORT).show();
                        // The reload uses the patientID passed in, not the stored ids; type "3"
                        // users get the entry row shown after a submit, others keep it hidden.
                        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {

                            getTreatmentPast(patientID, null);
                            layoutProcedure.setVisibility(View.VISIBLE);

                        } else {
                            layoutProcedure.setVisibility(View.GONE);
                            getTreatmentPast(patientID, null);
                        }

                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

}
