/*
 * Lists a patient's "History of Present Illness" entries and lets the user submit a new one. The
 * host activity, taken as ParentDialogsListener in onAttach, owns the progress and message
 * dialogs. Each request starts only while no progress dialog is showing, so at most one of these
 * requests runs at a time. onCreateView builds an empty list and then loads the entries, and a
 * successful submit loads them again so the new entry appears. The id sent depends on the stored
 * user type: "3" (marked patient) uses the stored patient id, and any other type uses the stored
 * user id.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.EhrHistoryOfPresentIllness;
import com.rallatra.healthhub.api.pojo.EhrHistoryPresent;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthPresetIllnessHistoryAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for one EHR type; the type string "History of Present Illness" is passed to both the
 * load and the submit calls.
 */
public class MyHealthHistoryPresentIllness extends Fragment {

    EditText editTextPresentIllness;
    Button btnSubmit;
    String patientID;

    RecyclerView ehrHistoryPresetIllnessRecycleView;
    MyHealthPresetIllnessHistoryAdapter ehrHistoryPresetIllnessAdapter;

    /**
     * Set in onAttach and used by every request for the in-flight guard, the progress dialog and
     * error messages.
     */
    ParentDialogsListener parentDialogListener;

    public MyHealthHistoryPresentIllness() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ParentDialogsListener fails here, at attach time,
            // instead of later on the first dialog call.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the activity window, not only this fragment, so the focused text box stays visible
        // above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getArguments() != null){          //Used 'patient_id' key here
            if (getArguments().containsKey("patient_id")) {
                // String.valueOf turns a null value under this key into the text "null" rather
                // than null.
                patientID = String.valueOf(getArguments().getString("patient_id"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.detail_my_health_history_present_illness, null);

        editTextPresentIllness = v.findViewById(R.id.editTextPresentIllness);
        btnSubmit = v.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read before validation, and the same value is posted if validation
                // passes.
                String ehrDesc = editTextPresentIllness.getText().toString();
                // The submit goes ahead only when this helper returns true.
                boolean isAllConditionFulfilled = Util.checkTextViewValidation(editTextPresentIllness, "Please enter Present Illness before submit");
                if (isAllConditionFulfilled){
                    // Both branches send the stored user id as created_by; only the patient_id
                    // value differs by user type.
                    if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {             /*patient*/
                        postHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "History of Present Illness", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }else{
                        postHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "History of Present Illness", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }
                }
            }
        });

        // Must run before getHistory, because the load callback writes into the adapter created
        // here.
        setVerticalRecycleView(v);
        setContentHeadingText(v);

        // Initial load, using the same id rule as submit.
        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
            getHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "History of Present Illness");
        }else{
            getHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "History of Present Illness");
        }

        return v;
    }

    /**
     * Fills the three header cells of the included "history" row so they match the columns of each
     * list row.
     */
    public void setContentHeadingText(View rootView) {
        View view = rootView.findViewById(R.id.history);
        ((TextView)view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_2)).setText("Present Illness");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_3)).setText("Date");
    }

    public void setVerticalRecycleView(View rootView) {
        // Starts empty, so the list shows no rows until the first load succeeds.
        List<EhrHistoryOfPresentIllness> presentIllnessDataset = new ArrayList<>();
        ehrHistoryPresetIllnessRecycleView = rootView.findViewById(R.id.historyRecycleView);
        ehrHistoryPresetIllnessAdapter = new MyHealthPresetIllnessHistoryAdapter(presentIllnessDataset);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ehrHistoryPresetIllnessRecycleView.setLayoutManager(verticalLayoutManager);
        ehrHistoryPresetIllnessRecycleView.setAdapter(ehrHistoryPresetIllnessAdapter);
        // The divider orientation follows the layout manager, giving a line between vertical rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ehrHistoryPresetIllnessRecycleView.getContext(), verticalLayoutManager.getOrientation());
        ehrHistoryPresetIllnessRecycleView.addItemDecoration(dividerItemDecoration);
    }

    void getHistory(String id, String EhrType) {
        // A call made while a progress dialog is already up is dropped, not queued; post callbacks
        // hide the dialog first so their reload passes this check.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> query = new HashMap<>();
            // For a patient with stored patient id 42, the query is patient_id=42 and
            // ehr_type=History of Present Illness.
            query.put("patient_id", id);
            query.put("ehr_type", EhrType);
            Call<EhrHistoryPresent> call = apiService.getEhrHistoryPresent(query);

            // Retrofit runs the request off the main thread and delivers both callbacks on the
            // Android main thread, so the adapter can be changed here.
            call.enqueue(new Callback<EhrHistoryPresent>() {
                @Override
                public void onResponse(Call<EhrHistoryPresent> call, Response<EhrHistoryPresent> response) {
                    // Retrofit leaves the body null for non-2xx replies, so the raw response goes
                    // to the message dialog instead.
                    if (response.body() != null) {
                        // Clearing before addAll replaces the list, so a reload after submit does
                        // not duplicate earlier entries.
                        ehrHistoryPresetIllnessAdapter.clear();
                        ehrHistoryPresetIllnessAdapter.getDataset().addAll(response.body().ehrHistoryOfPresentIllness);
                        ehrHistoryPresetIllnessAdapter.notifyDataSetChanged();
                    }else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Runs on both branches, after the list update.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<EhrHistoryPresent> call, Throwable t) {
                    // Covers network errors and bodies that cannot be converted; the throwable is
                    // handed to the dialog.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }

    /**
     * The patientID parameter hides the field of the same name; callers pass the id chosen by user
     * type.
     */
    void postHistory(String patientID, String ehrType, String ehrDesc, String createdBy) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> map = new HashMap<String, String>();
            map.put("patient_id", patientID);
            map.put("ehr_type", ehrType);
            map.put("ehr_desc", ehrDesc);
            map.put("created_by", createdBy);

            Call<Message> call = apiService.postEhrHistoryPast(map);

            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Hidden first, on every reply, so that the guard lets the reload through.
                    parentDialogListener.hideProgressDialog();
                    if (response.body() != null) {
                        Log.d("ContentValues", "" + response.body().message);
                        // A reply can arrive after the fragment detaches; the Toast and the
                        // preference reads below need an activity, so they stop here.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Submitted Successfully", Toast.LENGTH_SHORT).show();
                        // Reloads with the same user-type rule used for the first load.
                        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){      /*patient*/
                            getHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "History of Present Illness");
                        }else{
                            getHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "History of Present Illness");
                        }
                    }else {
                        // A non-2xx reply shows the message dialog, and the list is not reloaded.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // Hides the dialog before showing the error, so a later submit or load is not
                    // blocked by the guard.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }
}
