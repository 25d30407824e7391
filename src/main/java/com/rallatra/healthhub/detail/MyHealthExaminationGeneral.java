/*
 * Shows a patient's general physical examination records in a vertical list, and lets users whose
 * stored type is "3" add a new description. The host activity is cast in onAttach and supplies the
 * progress and message dialogs. Its progress state acts as a single busy flag: getExamination and
 * postGeneralExamination both do nothing while it is showing. onCreateView builds the list with an
 * empty adapter, wires the submit button and starts the first fetch. A successful post hides the
 * progress and then fetches again, so the list includes the new entry. Ids and user type are read
 * from MySharedPreferenceClass at each use.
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
import com.rallatra.healthhub.api.pojo.EhrGeneralExaminations;
import com.rallatra.healthhub.api.pojo.EhrGeneralPhysicalExamination;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthGeneralExaminationAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHealthExaminationGeneral extends Fragment {

    /**
     * Set in onCreate from the "patient_id" argument when present; if that argument holds null,
     * String.valueOf turns it into the text "null".
     */
    String patientID;

    /**
     * Panel holding the description field and submit button; its visibility follows the stored
     * user type.
     */
    LinearLayout linearLayoutExam;
    EditText editTextDesc;
    Button btnDescSubmit;

    RecyclerView ehrGeneralExaminationRecycleView;
    MyHealthGeneralExaminationAdapter ehrGeneralExaminationAdapter;
    /**
     * The host activity, set in onAttach; every network call checks its busy state and reports
     * through its dialogs, so it must be attached before onCreateView runs.
     */
    ParentDialogsListener parentDialogListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The rethrown exception names the activity, so a host that lacks
            // ParentDialogsListener is reported at attach time.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the activity's whole window instead of resizing it when the keyboard opens, so the
        // focused description field is moved into view; the setting stays on that window after
        // this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getArguments() != null) {
            if (getArguments().containsKey("patient_id")) {
                patientID = String.valueOf(getArguments().getString("patient_id"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View v = inflater.inflate(R.layout.detail_my_health_examination_general, null);
        // The adapter must exist before the first fetch below, because that fetch's callback
        // clears and refills it.
        setVerticalRecycleView(v);
        setContentHeadingText(v);
        linearLayoutExam = v.findViewById(R.id.linearLayoutExam);
        editTextDesc = v.findViewById(R.id.editTextDesc);
        btnDescSubmit = v.findViewById(R.id.btnDescSubmit);

        btnDescSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ehrDesc = editTextDesc.getText().toString();
                // The post is sent only when checkTextViewValidation returns true; otherwise the
                // click does nothing further here.
                boolean isAllConditionFulfilled = Util.checkTextViewValidation(editTextDesc, "Please enter Description before submit");

                if (isAllConditionFulfilled) {
                    // Trace: with user type "3" the entry is filed under the stored patient id and
                    // doctor_id is the user id; for any other type, both patient_id and doctor_id
                    // are the user's own id.
                    if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
                        postGeneralExamination(MySharedPreferenceClass.getMyPatientId(getActivity()), "General Physical Examination", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    } else {
                        postGeneralExamination(MySharedPreferenceClass.getMyUserId(getActivity()), "General Physical Examination", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }
                }
            }
        });

        // Uses the same id choice as the submit path: type "3" loads the stored patient's records
        // and shows the entry panel, and other users load their own records with the panel gone.
        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
            getExamination(MySharedPreferenceClass.getMyPatientId(getActivity()), "General Physical Examination");
            linearLayoutExam.setVisibility(View.VISIBLE);
        } else {
            getExamination(MySharedPreferenceClass.getMyUserId(getActivity()), "General Physical Examination");
            linearLayoutExam.setVisibility(View.GONE);
        }

        return v;
    }

    public void setContentHeadingText(View rootView) {

        // The three header cells sit inside the included examination view, so they are looked up
        // under it rather than under the root.
        View view = rootView.findViewById(R.id.examination);
        ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("General Examination");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Date");
    }

    public void setVerticalRecycleView(View rootView) {

        // The adapter starts with an empty list; rows appear only after getExamination gets a
        // reply.
        List<EhrGeneralPhysicalExamination> generalExaminationDataset = new ArrayList<>();
        ehrGeneralExaminationRecycleView = rootView.findViewById(R.id.examinationRecycleView);
        ehrGeneralExaminationAdapter = new MyHealthGeneralExaminationAdapter(generalExaminationDataset);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ehrGeneralExaminationRecycleView.setLayoutManager(verticalLayoutManager);
        ehrGeneralExaminationRecycleView.setAdapter(ehrGeneralExaminationAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ehrGeneralExaminationRecycleView.getContext(), verticalLayoutManager.getOrientation());
        ehrGeneralExaminationRecycleView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Fetches records of one EHR type for the given id and replaces the adapter's contents. If a
     * progress dialog is already showing, the call is dropped rather than queued, so a caller must
     * hide progress before it can reload.
     */
    void getExamination(String id, String EhrType) {

        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> query = new HashMap<>();
            query.put("patient_id", id);
            query.put("ehr_type", EhrType);
            Call<EhrGeneralExaminations> call = apiService.getEhrGeneralExamination(query);

            // Retrofit on Android delivers these callbacks on the main thread, so the adapter and
            // dialogs are touched directly.
            call.enqueue(new Callback<EhrGeneralExaminations>() {
                @Override
                public void onResponse(Call<EhrGeneralExaminations> call, Response<EhrGeneralExaminations> response) {

                    if (response.body() != null) {
                        // Clearing before adding makes each reply a full replacement, so a reload
                        // after a post shows every record once instead of appending duplicates.
                        ehrGeneralExaminationAdapter.clear();
                        ehrGeneralExaminationAdapter.getDataset().addAll(response.body().ehrGeneralPhysicalExamination);
                        ehrGeneralExaminationAdapter.notifyDataSetChanged();
                    } else {
                        // A null body covers non-success HTTP codes, which Retrofit reports
                        // through onResponse; the raw response is passed to the host's dialog.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Hidden on both branches, so the busy guard opens again for the next request.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<EhrGeneralExaminations> call, Throwable t) {
                    // Reached on network or parsing errors; hiding first leaves the guard open for
                    // a retry.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }

    /**
     * Sends a new examination entry as a four-field map, with createdBy going out under the
     * "doctor_id" key. Skipped entirely while another request holds the progress dialog.
     */
    void postGeneralExamination(String patientID, String ehrType, String ehrDesc, String createdBy) {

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
                    // Once the fragment is detached there is no context for the preferences or the
                    // toast, so the reply is dropped after the dialog is hidden.
                    if (getActivity() == null) {
                        return;
                    }

                    if (response.body() != null) {
                        Log.d("ContentValues", "" + response.body().message);
                        Toast.makeText(getActivity(), "Submitted Successfully", Toast.LENGTH_SHORT).show();
                        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
                            // Reloads with the same id choice as onCreateView; this call passes
                            // the busy guard because the dialog was hidden at the top.
                            getExamination(MySharedPreferenceClass.getMyPatientId(getActivity()), "General Physical Examination");
                            linearLayoutExam.setVisibility(View.VISIBLE);
                        } else {
                            getExamination(MySharedPreferenceClass.getMyUserId(getActivity()), "General Physical Examination");
                            linearLayoutExam.setVisibility(View.GONE);
                        }
                    } else {
                        // Non-success replies arrive with a null body and are shown through the
                        // host's message dialog, with no reload.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }

}
