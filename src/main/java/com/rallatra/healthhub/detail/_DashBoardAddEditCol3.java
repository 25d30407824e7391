/*
 * Lists the monitoring entries of one dashboard item for a patient and saves their checked state
 * back to the server. onCreate reads title, patient_id and dashboards_item_id from the arguments,
 * and onCreateView builds the list with an empty-state view, wires the row, request and save
 * buttons, and starts the load. getDashBoardAddEdit3 fetches the entries, and setAdapter copies
 * them into the adapter. postDashBoardAddEdit3 sends one pipe-joined string per row, built by
 * getAdapterData. Dialogs go through the host's ParentDialogsListener, and a load still pending
 * when the fragment stops is cancelled in onStop.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DashBoardAddEditPojo;
import com.rallatra.healthhub.api.pojo.DashboardMonitoring;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter._MyDashBoardAddEditCol3RecyclerViewAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.dialogue.RequestParams;
import com.rallatra.healthhub.others.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link ParentDialogsListener}
 * interface.
 */
public class _DashBoardAddEditCol3 extends Fragment {
    private static final String TAG = "_DashBoardAddEditCol3";
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * This stays 1 only when there are no arguments, because getInt returns 0 when the bundle
     * lacks the key.
     */
    private int mColumnCount = 1;
    private String title;
    private String patientID;
    private String dashBoardItemID;
    DashBoardAddEditPojo dashBoardAddEditPojo;
    /**
     * Holds the last list loaded from the server; each successful load replaces it and never
     * leaves it null.
     */
    List<DashboardMonitoring> dashboardMonitorings=new ArrayList<>();

    private ViewListener mListener;
    public ParentDialogsListener parentDialogListener;
    _MyDashBoardAddEditCol3RecyclerViewAdapter viewAdapter;
    RecyclerView recyclerView;
    /**
     * Only the load call is kept here so that onStop can cancel it; the save call is a local
     * variable.
     */
    Call<DashBoardAddEditPojo> call;
    private String userType;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public _DashBoardAddEditCol3() {
    }

    @SuppressWarnings("unused")
    public static _DashBoardAddEditCol3 newInstance(int columnCount) {
        _DashBoardAddEditCol3 fragment = new _DashBoardAddEditCol3();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance puts only the column count in the bundle, so these three values are null
            // unless the caller adds them.
            title=getArguments().getString("title");
            patientID=getArguments().getString("patient_id");
            dashBoardItemID=getArguments().getString("dashboards_item_id");
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_add_edit_item_list_col_3, container, false);
//        recleview empty
        ViewGroup recycleViewOuterLayout=view.findViewById(R.id.add_edit_recyclview_col_3_linear_layout);
        // The empty view is inserted at index 0 of the outer layout, above the list, and the
        // EmptyRecyclerView is told to use it.
        View mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start,container,false);
        recycleViewOuterLayout.addView(mEmptyStartView,0);
        recyclerView = view.findViewById(R.id.add_edit_recyclview_col_3);
        ((EmptyRecyclerView)recyclerView).setEmptyView(mEmptyStartView);
        //        recleview empty end
        mListener=new ViewListener() {
            @Override
            public void onClick(int position, View view) {
                Bundle bundle = new Bundle();
                // The position indexes the adapter's dataset, so the tapped row's monitering_id
                // goes to the _DashBoardAlarm dialog with the patient and item ids.
                bundle.putString("monitering_id",  viewAdapter.getDataset().get(position).monitering_id  );
                bundle.putString("patient_id",patientID);
                bundle.putString("dashboards_item_id", dashBoardItemID);
                DialogFragment newFragment = new _DashBoardAlarm();
                newFragment.setArguments(bundle);
                newFragment.show(getFragmentManager(), "missiles");
            }
        };
        Button requestButton=view.findViewById(R.id.request_params);
        // A null title shows here as "Request a new null".
        requestButton.setText("Request a new "+title);
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putString("title",title);
                bundle.putString("dashboards_item_id", dashBoardItemID);
                DialogFragment newFragment = new RequestParams();
                newFragment.setArguments(bundle);
                newFragment.show(getFragmentManager(), "missiles");
            }
        });
        view.findViewById(R.id.add_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDashBoardAddEdit3(patientID,dashBoardItemID );
            }
        });
        // The adapter starts with an empty list, so the empty view shows until a load fills it
        // through setAdapter.
        List<DashboardMonitoring> localInvestigationList = new ArrayList<>();
        viewAdapter = new _MyDashBoardAddEditCol3RecyclerViewAdapter(localInvestigationList,  mListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(viewAdapter);
        // The load starts from onCreateView, so it runs again each time the view is recreated.
        getDashBoardAddEdit3(patientID,dashBoardItemID);
        return view;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        if (!(activity instanceof ParentDialogsListener)) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
        parentDialogListener = (ParentDialogsListener) getActivity();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the listener lets late callbacks find parentDialogListener null and return
        // early.
        mListener = null;
        parentDialogListener = null;
    }
    void setAdapter(){
        // The empty-view text switches to no_data_found only after a load, so before the first
        // response the layout's own text shows.
        TextView textView = (TextView) ((EmptyRecyclerView)recyclerView).getEmptyView().findViewById(R.id.empty_start_text_view);
        textView.setText(R.string.no_data_found);
        // The adapter's dataset is cleared and refilled with the loaded entries rather than
        // swapped for a new list, and notifyDataSetChanged then redraws every row.
        viewAdapter.clear();
        viewAdapter.getDataset().addAll(dashboardMonitorings);
        viewAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Retrofit reports a cancelled call through onFailure, where isCanceled() is true, so only
        // the progress dialog closes.
        if(call!=null){
            call.cancel();
        }
    }

    void getDashBoardAddEdit3(String id,String dashBoardItemID){
        // If a progress dialog is already showing, the load is skipped without notice, so requests
        // from this fragment never overlap.
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> query = new HashMap<>();
            query.put("patient_id", id);
            query.put("dashboards_item_id",dashBoardItemID );
            call = apiService.getDashBoardAddEditList(query);
            call.enqueue(new Callback<DashBoardAddEditPojo>() {
                @Override
                public void onResponse(Call<DashBoardAddEditPojo> call, Response<DashBoardAddEditPojo> response) {
                    if (response.body() != null) {
                        dashBoardAddEditPojo = response.body();
                        // A null list from the server is replaced with an empty one, so setAdapter
                        // and getAdapterData never see null.
                        dashboardMonitorings = dashBoardAddEditPojo.dashboardMonitoring;
                        if (dashboardMonitorings == null) {
                            dashboardMonitorings = new ArrayList<>();
                        }

                        setAdapter();
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }

                }

                @Override
                public void onFailure(Call<DashBoardAddEditPojo> call, Throwable t) {
                    // A cancelled call only closes the progress dialog, and only while the
                    // fragment is still attached; any other failure shows an error dialog and logs
                    // it.
                    if (call.isCanceled() && parentDialogListener != null) {
                        parentDialogListener.hideProgressDialog();
                    }
                    if (!call.isCanceled()) {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(null, t, null);
                        Log.e(TAG, t.toString());
                    }

                }
            });

        }
    }  ArrayList<String> getAdapterData(){
        ArrayList<String> save_dashboard=new ArrayList<>();
        // This reads the adapter's current dataset, not the field of the same name that this local
        // variable hides.
        List<DashboardMonitoring> dashboardMonitorings=viewAdapter.getDataset();
        // These fill the third and fourth fields of every row with the fixed text "-1".
        String frequencyValue="-1",quantityValue="-1";
        for(int i = 0; i < (dashboardMonitorings).size(); i++ ){
//            id|checked|service_frequency_value|service_quantity_value
            DashboardMonitoring dashboardMonitoring=(dashboardMonitorings.get(i));
            // For example, a row with id 42 gives "42|<checkedStaus>|-1|-1", one string per row in
            // list order.
            String s= dashboardMonitoring.id+"|"+dashboardMonitoring.checkedStaus+"|"+frequencyValue+"|"+quantityValue;
            save_dashboard.add(s);
        }
        return save_dashboard;
    }
    void postDashBoardAddEdit3(String id,String dashBoardItemID){
        // The same guard as the load applies: no save starts while a progress dialog is showing.
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);

            // This call is not stored in the call field, so onStop does not cancel a save that is
            // still pending.
            Call<Message> call= apiService.postDashBoardAddEdit(id,dashBoardItemID
                    ,getAdapterData());
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // The callback can arrive after onDetach has nulled the listener; returning
                    // then avoids a null dereference and shows nothing.
                    if (parentDialogListener == null) {
                        return;
                    }
                    if(response.body()!=null) {
                        // Success and error both pass the response to showMessageDialog, and the
                        // listener decides the message text.
                        parentDialogListener.showMessageDialog(response,null,null);
                        parentDialogListener.hideProgressDialog();
                    }else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response,null, null);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    if (parentDialogListener == null) {
                        return;
                    }
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }

}
