/*
 * Shows a patient's systemic examination records in a vertical list, and reveals a panel for
 * adding a new description to users whose stored type is "3". The host activity is cast in
 * onAttach and supplies the progress and message dialogs. Its progress state is a single busy
 * flag: getExamination and postSystematicExamination both do nothing while it shows. onCreateView
 * builds the list with an empty adapter, wires the submit button and starts the first fetch,
 * always by the stored patient id. A successful post hides the progress and fetches again, this
 * time choosing the id by user type.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.EhrSystematicExaminations;
import com.rallatra.healthhub.api.pojo.EhrSystemicExamination;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthSystematicExaminationAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHealthExaminationSystematic extends Fragment {

    /**
     * Filled in onCreate from the "patient_id" argument when present; a null value becomes the
     * text "null" through String.valueOf.
     */
    String patientID;

    /**
     * Entry panel: onCreateView makes it visible for user type "3" and otherwise leaves it as the
     * layout declares, while a successful post sets it by type.
     */
    LinearLayout linearLayoutExam;
    EditText editTextDesc;
    Button btnDescSubmit;

    RecyclerView ehrSystematicExaminationRecycleView;
    MyHealthSystematicExaminationAdapter ehrSystematicExaminationAdapter;
    /**
     * The host activity, set in onAttach; each request checks its busy state and reports through
     * its dialogs, so it must be attached before onCreateView.
     */
    ParentDialogsListener parentDialogListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            // Names the activity in the error, so a host that lacks ParentDialogsListener is
            // reported at attach time.
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the activity window instead of resizing it when the keyboard opens, so the focused
        // description field is moved into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getArguments() != null) {
            if (getArguments().containsKey("patient_id")) {
                patientID = String.valueOf(getArguments().getString("patient_id"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The input ids carry a Sys suffix, while the header block and the list are found by the
        // same ids the general examination screen uses.
        View v = inflater.inflate(R.layout.detail_my_health_examination_systematic, null);
        // The adapter must exist before the fetch at the end of this method, whose callback clears
        // and refills it.
        setVerticalRecycleView(v);
        setContentHeadingText(v);
        linearLayoutExam = v.findViewById(R.id.linearLayoutExamSys);
        editTextDesc = v.findViewById(R.id.editTextDescSys);
        btnDescSubmit = v.findViewById(R.id.btnDescSubmitSys);

        btnDescSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ehrDesc = editTextDesc.getText().toString();
                // The post is sent only when checkTextViewValidation returns true.
                boolean isAllConditionFulfilled = Util.checkTextViewValidation(editTextDesc, "Please enter Description before submit");

                if (isAllConditionFulfilled) {
                    // Trace: with user type "3", patient_id is the stored patient id and doctor_id
                    // is the user id; for any other type, both fields carry the user's own id.
                    if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
                        postSystematicExamination(MySharedPreferenceClass.getMyPatientId(getActivity()), "Systemic Examination", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    } else {
                        postSystematicExamination(MySharedPreferenceClass.getMyUserId(getActivity()), "Systemic Examination", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }
                }
            }
        });

        // Only type "3" changes visibility here, and the fetch below uses the stored patient id
        // for every user type, unlike the reload after a post.
        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
            linearLayoutExam.setVisibility(View.VISIBLE);
        }
        getExamination(MySharedPreferenceClass.getMyPatientId(getActivity()), "Systemic Examination");
        return v;
    }

    public void setContentHeadingText(View rootView) {

        // The header cells are looked up inside the included examination view, not the root.
        View view = rootView.findViewById(R.id.examination);
        ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("Systemic Examination");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Date");
    }

    public void setVerticalRecycleView(View rootView) {

        // Starts empty; rows appear only after getExamination gets a reply.
        List<EhrSystemicExamination> systemicExaminationDataset = new ArrayList<>();
        ehrSystematicExaminationRecycleView = rootView.findViewById(R.id.examinationRecycleView);
        ehrSystematicExaminationAdapter = new MyHealthSystematicExaminationAdapter(systemicExaminationDataset);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ehrSystematicExaminationRecycleView.setLayoutManager(verticalLayoutManager);
        ehrSystematicExaminationRecycleView.setAdapter(ehrSystematicExaminationAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ehrSystematicExaminationRecycleView.getContext(), verticalLayoutManager.getOrientation());
        ehrSystematicExaminationRecycleView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Fetches records of one EHR type for the given id and replaces the list. The call is dropped,
     * not queued, while a progress dialog is showing.
     */
    void getExamination(String id, String EhrType) {

        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> query = new HashMap<>();
            query.put("patient_id", id);
            query.put("ehr_type", EhrType);
            Call<EhrSystematicExaminations> call = apiService.getEhrSystematicExamination(query);

            // Retrofit on Android runs these callbacks on the main thread, so the adapter and
            // dialogs are updated directly.
            call.enqueue(new Callback<EhrSystematicExaminations>() {
                @Override
                public void onResponse(Call<EhrSystematicExaminations> call, Response<EhrSystematicExaminations> response) {

                    if (response.body() != null) {
                        // Clearing first makes each reply a full replacement, so a reload after a
                        // post does not duplicate rows.
                        ehrSystematicExaminationAdapter.clear();
                        ehrSystematicExaminationAdapter.getDataset().addAll(response.body().ehrSystemicExamination);
                        ehrSystematicExaminationAdapter.notifyDataSetChanged();
                    } else {
                        // Non-success HTTP codes arrive here with a null body and go to the host's
                        // message dialog.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Hidden on both branches, which reopens the busy guard.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<EhrSystematicExaminations> call, Throwable t) {
                    // Network or parsing failure: the progress is hidden so a later request can
                    // run, and the throwable is shown.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }

    /**
     * Posts a new entry as a four-field map, with createdBy sent as "doctor_id"; skipped while
     * another request holds the progress dialog.
     */
    void postSystematicExamination(String patientID, String ehrType, String ehrDesc, String createdBy) {

        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> map = new HashMap<>();
            map.put("patient_id", patientID);
            map.put("ehr_type", ehrType);
            map.put("ehr_desc", ehrDesc);
            map.put("doctor_id", createdBy);

            Call<Message> call = apiService.postEhrExamination(map);

            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Hidden first, on every reply, so that the guard lets the reload through.
                    parentDialogListener.hideProgressDialog();

                    if (response.body() != null) {
                        // The detach check sits only in the success branch: error replies still
                        // reach the host's dialog, while successful ones are dropped once no
                        // context remains for the toast and preferences.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Submitted Successfully", Toast.LENGTH_SHORT).show();
                        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
                            // The reload passes the busy guard because the dialog was hidden at
                            // the top of this callback.
                            getExamination(MySharedPreferenceClass.getMyPatientId(getActivity()), "Systemic Examination");
                            linearLayoutExam.setVisibility(View.VISIBLE);
                        } else {
                            getExamination(MySharedPreferenceClass.getMyUserId(getActivity()), "Systemic Examination");
                            linearLayoutExam.setVisibility(View.GONE);
                        }
                    } else {
                        // A null body means a non-success reply; it is shown through the host and
                        // nothing is reloaded.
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
