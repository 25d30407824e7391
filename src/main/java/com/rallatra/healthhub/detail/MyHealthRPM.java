/*
 * Takes the patient id from the arguments, builds a three-column list (time stamp, systolic,
 * diastolic) under a labelled header, and asks the monitoring service for that patient's
 * blood-pressure rows. When the reply arrives, it replaces the list's contents in the order the
 * server returns.
 */
package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.DialogCallback;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Row;
import com.rallatra.healthhub.api.pojo.RpmBP;
import com.rallatra.healthhub.api.request.MonitorRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * The Monitoring tab of the patient record: the blood-pressure readings that remote monitoring
 * holds for the patient in "patient_id", newest as the server sends them.
 */
public class MyHealthRPM extends ParentFragment {
    /**
     * This stays null when the argument is missing, and getBP is still called with it.
     */
    String patientID;
    MyHealthListAdapter<Row> rpmAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("patient_id")) {
            patientID = getArguments().getString("patient_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_my_health_rpm, container, false);
        // The header labels must follow the order of the columns returned below.
        View header = rootView.findViewById(R.id.rpm);
        ((TextView) header.findViewById(R.id.my_health_header_text_item_1)).setText("Date");
        ((TextView) header.findViewById(R.id.my_health_header_text_item_2)).setText("Systolic");
        ((TextView) header.findViewById(R.id.my_health_header_text_item_3)).setText("Diastolic");

        // Only columns() is supplied. Each Row maps to its three displayed values.
        rpmAdapter = new MyHealthListAdapter<Row>(new ArrayList<Row>()) {
            @Override
            protected String[] columns(int position, Row item) {
                return new String[]{item.timestampval, item.bpHigh, item.bpLow};
            }
        };
        RecyclerView recyclerView = rootView.findViewById(R.id.rpmRecycleView);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(rpmAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), verticalLayoutManager.getOrientation()));

        getBP(patientID);
        return rootView;
    }

    void getBP(String id) {
        // Unlike the guarded requests elsewhere, this shows the progress dialog without checking
        // whether one is already running.
        parentDialogListener.showProgressDialog();
        Map<String, String> query = new HashMap<>();
        // The query key is "patientID", spelled unlike the "patient_id" argument key.
        query.put("patientID", id);
        // This request goes through the monitoring client rather than getClient.
        Call<RpmBP> call = BasicBuilder.getMonitorClient().create(MonitorRequest.class).getBP(query);
        call.enqueue(new DialogCallback<RpmBP>(parentDialogListener) {
            @Override
            protected void onBody(RpmBP body) {
                // The list is cleared first, so each reply replaces the rows instead of adding to
                // them.
                rpmAdapter.clear();
                if (body.row != null) {
                    rpmAdapter.getDataset().addAll(body.row);
                }
                rpmAdapter.notifyDataSetChanged();
            }
        });
    }
}
