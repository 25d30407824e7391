/*
 * Lists a patient's "Social History" entries and lets the user submit a new one. Calls run through
 * a host-activity listener that shows progress and messages. A request starts only when no
 * progress dialog is up, and a successful post hides that dialog and then reloads the list. A
 * stored user type of "3" sends the stored patient id as patient_id, and other types send the
 * stored user id. created_by is always the stored user id.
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
import com.rallatra.healthhub.api.pojo.EhrSocialHistory;
import com.rallatra.healthhub.api.pojo.EhrSocialHistorys;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthSocialHistoryAdapter;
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
 * Fragment for the "Social History" EHR type; the same type string goes to both the load and the
 * post.
 */
public class MyHealthHistorySocial extends Fragment {
    EditText editTextSocial;
    Button btnSubmit;
    String patientID;

    RecyclerView ehrHistorySocialIllnessRecycleView;
    MyHealthSocialHistoryAdapter ehrHistorySocialIllnessAdapter;

    /**
     * Assigned in onAttach; every request relies on it for its guard, progress dialog and error
     * dialog.
     */
    ParentDialogsListener parentDialogListener;

    public MyHealthHistorySocial() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity that does not implement ParentDialogsListener throws at
            // once, with the activity named in the message.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets pan mode on the whole activity window so the social history box stays above the
        // keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getArguments() != null){          //Used 'patient_id' key here
            if (getArguments().containsKey("patient_id")) {
                // A null value stored under the key becomes the four-character text "null" through
                // String.valueOf.
                patientID = String.valueOf(getArguments().getString("patient_id"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.detail_my_health_history_social, null);
        editTextSocial = v.findViewById(R.id.editTextSocial);
        btnSubmit = v.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ehrDesc = editTextSocial.getText().toString();
                // Only a true result lets the post happen; the text was already read on the line
                // above.
                boolean isAllConditionFulfilled = Util.checkTextViewValidation(editTextSocial, "Please enter Social History before submit");
                if (isAllConditionFulfilled){
                    // User type "3" posts under the stored patient id; every other type posts
                    // under the stored user id.
                    if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {             /*patient*/
                        postHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "Social History", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }else{
                        postHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "Social History", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }
                }
            }
        });

        // The adapter has to exist before getHistory, whose callback fills it.
        setVerticalRecycleView(v);
        setContentHeadingText(v);

        // First load when the view is built, using the same id rule as the submit.
        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){          /*patient*/
            getHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "Social History");
        }else{
            getHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "Social History");
        }

        return v;
    }

    /**
     * A call made while a progress dialog is showing is ignored, so repeated taps during a request
     * send nothing.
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

            // The map is sent as-is by postEhrHistorySocial; the keys must match those the service
            // reads.
            Call<Message> call = apiService.postEhrHistorySocial(map);

            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Hidden first, on every reply, so that the guard lets the reload through.
                    parentDialogListener.hideProgressDialog();
                    // Checked before the body, so once the fragment has detached neither the
                    // success path nor the error dialog runs.
                    if (getActivity() == null) {
                        return;
                    }
                    // Retrofit gives a null body for non-2xx replies, which routes to the message
                    // dialog with the raw response.
                    if (response.body() != null) {
                        Log.d("ContentValues", "" + response.body().message);
                        Toast.makeText(getActivity(), "Submitted Successfully", Toast.LENGTH_SHORT).show();
                        // The reload uses the same id as the post, so the list shows the entry
                        // just saved.
                        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){          /*patient*/
                            getHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "Social History");
                        }else{
                            getHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "Social History");
                        }
                    }else {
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

    /**
     * Sets the header cells of the "history" row to serial number, social history and date, in
     * that order.
     */
    public void setContentHeadingText(View rootView) {
        View view = rootView.findViewById(R.id.history);
        ((TextView)view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_2)).setText("Social History");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_3)).setText("Date");
    }

    public void setVerticalRecycleView(View rootView) {
        // Empty at first, so no rows appear before a response arrives.
        List<EhrSocialHistory> socialHistoryDataset = new ArrayList<>();
        ehrHistorySocialIllnessRecycleView = rootView.findViewById(R.id.historyRecycleView);
        ehrHistorySocialIllnessAdapter = new MyHealthSocialHistoryAdapter(socialHistoryDataset);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ehrHistorySocialIllnessRecycleView.setLayoutManager(verticalLayoutManager);
        ehrHistorySocialIllnessRecycleView.setAdapter(ehrHistorySocialIllnessAdapter);
        // Adds a divider between rows, oriented to match the vertical layout manager.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ehrHistorySocialIllnessRecycleView.getContext(), verticalLayoutManager.getOrientation());
        ehrHistorySocialIllnessRecycleView.addItemDecoration(dividerItemDecoration);
    }

    void getHistory(String id, String EhrType) {
        // Same in-flight guard as postHistory; a load requested while the dialog is up is skipped.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> query = new HashMap<>();
            // For a non-patient with stored user id 7, this sends patient_id=7 and ehr_type=Social
            // History.
            query.put("patient_id", id);
            query.put("ehr_type", EhrType);
            Call<EhrSocialHistorys> call = apiService.getEhrHistorySocial(query);

            // Callbacks arrive on the Android main thread, so the adapter is updated directly.
            call.enqueue(new Callback<EhrSocialHistorys>() {
                @Override
                public void onResponse(Call<EhrSocialHistorys> call, Response<EhrSocialHistorys> response) {
                    if (response.body() != null) {
                        // Clear then addAll replaces the rows, so reloading never stacks copies of
                        // old entries.
                        ehrHistorySocialIllnessAdapter.clear();
                        ehrHistorySocialIllnessAdapter.getDataset().addAll(response.body().ehrSocialHistory);
                        ehrHistorySocialIllnessAdapter.notifyDataSetChanged();
                    }else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Hidden on both outcomes, after the adapter has been updated.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<EhrSocialHistorys> call, Throwable t) {
                    // Failures without any HTTP reply, such as network errors, hide the dialog and
                    // then show the throwable.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }
}
