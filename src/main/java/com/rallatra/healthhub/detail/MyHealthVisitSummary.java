/*
 * Lists a patient's visit summaries and opens one in MyHealthVisitSummaryDetails when its row is
 * tapped. onCreateView starts getVisitSummaryList with the stored patient id for user type "3" or
 * the stored user id otherwise, then builds the RecyclerView and its adapter. The response
 * replaces myVisitSummaryList and refills the adapter from it, and the row click reads that same
 * list by position to build the detail fragment's date and doctor_id arguments. Progress and error
 * dialogs go through parentDialogListener inherited from ParentFragment.
 */
package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.PatientVisitSummaryBydate;
import com.rallatra.healthhub.api.pojo.VisitSummary_List;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthVisitSummaryAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHealthVisitSummary extends ParentFragment {

    /**
     * Holds the rows the click handler looks up by position; replaced by each successful response.
     */
    List<PatientVisitSummaryBydate> myVisitSummaryList;
    RecyclerView recyclerViewVisitSummary;
    private MyHealthVisitSummaryAdapter adapter;
    /**
     * patientID is read from arguments in onCreate, but the load below takes its id from shared
     * preferences.
     */
    String patientID, url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("patient_id")) {
            patientID = String.valueOf(getArguments().getString("patient_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_my_health_visit_summary, null);

        //========== Set data in adapter and update it =========
        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
            // The request starts before setVerticalRecycleView creates the adapter; enqueue
            // returns at once and the callback runs later, by which time adapter has been set.
            getVisitSummaryList(MySharedPreferenceClass.getMyPatientId(getActivity()));

        } else {
            getVisitSummaryList(MySharedPreferenceClass.getMyUserId(getActivity()));
        }

        setVerticalRecycleView(rootView);
        return rootView;
    }

    public void setVerticalRecycleView(View rootView) {

        myVisitSummaryList = new ArrayList<>();
        adapter = new MyHealthVisitSummaryAdapter(getActivity(), myVisitSummaryList, new ViewListener() {
            @Override
            public void onClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.linearLayoutDetail: {
                        // Reads myVisitSummaryList, which the response sets to the same list the
                        // adapter was filled from, so position points at the tapped row.
                        PatientVisitSummaryBydate visitSummary = myVisitSummaryList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("date", visitSummary.visitSummaryDate);
                        bundle.putString("doctor_id", visitSummary.doctorId);
                        MyHealthVisitSummaryDetails myHealthVisitSummaryDetails = new MyHealthVisitSummaryDetails();
                        myHealthVisitSummaryDetails.setArguments(bundle);
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // replace is committed without addToBackStack, so Back does not return to
                        // this list.
                        ft.replace(R.id.ehr_container, myHealthVisitSummaryDetails);
                        ft.commit();
                        break;
                    }
                }
            }
        });

        recyclerViewVisitSummary = rootView.findViewById(R.id.recyclerViewVisitSummary);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerViewVisitSummary.setLayoutManager(verticalLayoutManager);
        recyclerViewVisitSummary.setAdapter(adapter);
    }

    /************************************************************************
     * Use to get Visit summary list API
     ************************************************************************/

    void getVisitSummaryList(String patientId) {

        // A load asked for while a dialog is running is dropped, not retried.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest ApiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> data = new HashMap<>();
            // Whichever id was chosen, it is sent under the user_id key.
            data.put("user_id", patientId);

            Call<VisitSummary_List> call;
            call = ApiService.getVisitSummary(data);
            call.enqueue(new Callback<VisitSummary_List>() {
                @Override
                public void onResponse(Call<VisitSummary_List> call, Response<VisitSummary_List> response) {
                    if (response.body() != null) {
                        myVisitSummaryList = response.body().patientVisitSummaryBydate;

                        // The adapter's own dataset is cleared and refilled rather than swapped,
                        // then redrawn with notifyDataSetChanged.
                        adapter.clear();
                        adapter.getDataset().addAll(myVisitSummaryList);
                        adapter.notifyDataSetChanged();

                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Closed after both branches so a later request's isProgressBarRunning check
                    // can pass.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<VisitSummary_List> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

}
