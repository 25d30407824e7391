/*
 * Lists a patient's diagnoses fetched from the server and, for user type "3", adds an input and
 * button to post a new one. onAttach takes the host activity as ParentDialogsListener, which shows
 * and hides every progress and message dialog. onCreateView builds the header and an empty adapter
 * before the first fetch, because the fetch callback writes into that adapter. Ids come from
 * shared preferences: type "3" uses the stored patient id, other types the user's own id. A
 * successful post is followed by a fresh fetch that replaces the list.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Diagnosis;
import com.rallatra.healthhub.api.pojo.EhrDiagnosis;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthDiagnosisAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class MyHealthDiagnosis extends Fragment {

    /**
     * Read from the arguments in onCreate; the requests below take their ids from shared
     * preferences instead.
     */
    String patientID;
    ParentDialogsListener parentDialogListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Every request reports progress and results through this listener, so the host
            // activity must implement ParentDialogsListener or attaching fails.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null && getArguments().containsKey("patient_id")){
            patientID = String.valueOf(getArguments().getString("patient_id"));
        }

    }

    Button btnSaveDiagnosis;
    EditText editTextDiagnosis;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_my_health_diagnosis, null);

        btnSaveDiagnosis = rootView.findViewById(R.id.btnSaveDiagnosis);
        editTextDiagnosis = rootView.findViewById(R.id.editTextDiagnosis);
        // Type "3" gets the input and save button, and type "4" hides them. Any other type leaves
        // the layout's default visibility and has no click handler.
        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){
            btnSaveDiagnosis.setVisibility(View.VISIBLE);
            editTextDiagnosis.setVisibility(View.VISIBLE);
            btnSaveDiagnosis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String ehrDesc = editTextDiagnosis.getText().toString();
                    // The post is sent only when this validation returns true for the typed text.
                    boolean isAllConditionFulfilled = Util.checkTextViewValidation(editTextDiagnosis,"Please Enter Diagnosis before submit");
                    if (isAllConditionFulfilled) {
                        // The user type is checked again when clicked. Type "3" posts for the
                        // stored patient; the other branch uses the user's own id as both patient
                        // and creator.
                        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){
                            postDiagnosis(MySharedPreferenceClass.getMyPatientId(getActivity()),MySharedPreferenceClass.getMyUserId(getActivity()), ehrDesc);
                        }else{
                            postDiagnosis(MySharedPreferenceClass.getMyUserId(getActivity()),MySharedPreferenceClass.getMyUserId(getActivity()), ehrDesc);
                        }
                    }
                }
            });
        }else if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("4")){
            editTextDiagnosis.setVisibility(View.GONE);
            btnSaveDiagnosis.setVisibility(View.GONE);
        }

        // Heading and adapter must exist before getDiagnosis runs, since its callback uses
        // ehrDiagnosisAdapter.
        setContentHeadingText(rootView);
        setVerticalRecycleView(rootView);
        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){
            // The dialog shown here is hidden by getDiagnosis's callback on success or failure.
            parentDialogListener.showProgressDialog();
            getDiagnosis(MySharedPreferenceClass.getMyPatientId(getActivity()));
        }else{
            parentDialogListener.showProgressDialog();
            getDiagnosis(MySharedPreferenceClass.getMyUserId(getActivity()));
        }
        return rootView;
    }



    void postDiagnosis(String patientID,String createdBy,String diagnosis){
        // While any progress dialog is showing, including the one from the initial load, a click
        // sends nothing, which prevents a second post during a request in flight.
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            // The three values are sent as a key-value map under the server's field names.
            Map<String, String> map = new HashMap<>();
            map.put("patient_id",patientID);
            map.put("created_by",createdBy);
            map.put("diagnosis",diagnosis);
            Call<Message> call = apiService.postEhrDiagnosis(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // A null body covers error statuses and empty replies; both paths hand the raw
                    // response to the message dialog.
                    if (response.body() != null) {
                        Log.d(TAG, "" + response.body().message);
                        parentDialogListener.showMessageDialog(response,null,null);
                        // The callback can arrive after the fragment has left its activity, when
                        // getActivity returns null and shared preferences cannot be read.
                        if(getActivity() == null){
                            // Detached from the activity: the list is not reloaded.
                        }else if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){
                            getDiagnosis(MySharedPreferenceClass.getMyPatientId(getActivity()));
                        }else{
                            getDiagnosis(MySharedPreferenceClass.getMyUserId(getActivity()));
                        }

                    } else {
                        parentDialogListener.showMessageDialog(response,null,null);
                    }
                    // The reload started above has no dialog of its own; its callback calls
                    // hideProgressDialog a second time when it finishes.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }


    public void setContentHeadingText(View rootView) {

        // The header row is a view included under the id diagnosis, with three text columns named
        // for the list's fields.
        View view = rootView.findViewById(R.id.diagnosis);
        ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("Diagnosis");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Date");
    }

    MyHealthDiagnosisAdapter ehrDiagnosisAdapter;
    private RecyclerView recyclerView;
    public void setVerticalRecycleView (View rootView){
        // The adapter starts empty, and getDiagnosis refills this same list in place through
        // getDataset.
        List<Diagnosis> diagnosisDataset = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.diagnosisRecycleView);
        ehrDiagnosisAdapter = new MyHealthDiagnosisAdapter(diagnosisDataset);

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(ehrDiagnosisAdapter);
        // The divider follows the layout manager's vertical orientation, so a line is drawn
        // between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                verticalLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    void getDiagnosis(String id){

        PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
        Map<String,String> query = new HashMap<>();
        query.put("patient_id",id);
        Call<EhrDiagnosis> call = apiService.getEhrDiagnosis(query);
        call.enqueue(new Callback<EhrDiagnosis>() {
            @Override
            public void onResponse(Call<EhrDiagnosis> call, Response<EhrDiagnosis> response) {
                if (response.body() != null  ) {
                    // Clearing before addAll replaces the list, so repeated fetches, such as the
                    // one after a post, do not duplicate rows.
                    ehrDiagnosisAdapter.clear();
                    ehrDiagnosisAdapter.getDataset().addAll(response.body().diagnosis);
                    ehrDiagnosisAdapter.notifyDataSetChanged();
                }else {
                    // On a null body the message dialog shows the response, and the rows from the
                    // previous fetch stay on screen.
                    parentDialogListener.showMessageDialog(response,null,null);
                }
                parentDialogListener.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<EhrDiagnosis> call, Throwable t) {
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null,t,null);
                Log.e(TAG, t.toString());
            }
        });
    }

}
