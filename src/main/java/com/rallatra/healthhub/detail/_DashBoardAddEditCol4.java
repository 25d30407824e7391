/*
 * Loads one patient's monitoring rows for a dashboard item, together with the frequency and
 * quantity choices those rows pick from, and posts the user's selections back as pipe-joined
 * strings. onAttach binds the host activity as the ParentDialogsListener for progress and message
 * dialogs, and onCreate reads the title and ids from the arguments. onCreateView builds the list
 * and starts the load, and setAdapter copies the three loaded lists into the adapter's own lists.
 * A row click opens an alarm dialog for that row, and the save button encodes each row with
 * "Select" sent as "-1". onStop cancels only the pending load request.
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
import com.rallatra.healthhub.api.pojo.DashboardFrequency;
import com.rallatra.healthhub.api.pojo.DashboardMonitoring;
import com.rallatra.healthhub.api.pojo.DashboardQuantity;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter._MyDashBoardAddEditCol4RecyclerViewAdapter;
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

public class _DashBoardAddEditCol4 extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private ViewListener mListener;
    /**
     * Host activity, set in onAttach and cleared in onDetach; both requests call it before
     * enqueueing.
     */
    public ParentDialogsListener parentDialogListener;
    _MyDashBoardAddEditCol4RecyclerViewAdapter viewAdapter;
    RecyclerView recyclerView;
    private String userType;
    private String patientID ;
    private String dashBoardItemID ;
    private String title;

    /**
     * Choices loaded from the server; setAdapter copies them into the adapter, which holds its own
     * lists.
     */
    List<DashboardFrequency> dashboardFrequencies = new ArrayList<>();
    List<DashboardQuantity> dashboardQuantities = new ArrayList<>();
    /**
     * Latest rows, replaced as a whole on each successful load.
     */
    List<DashboardMonitoring> dashboardMonitorings = new ArrayList<>();

    DashBoardAddEditPojo dashBoardAddEditPojo;
    /**
     * Holds only the load request so onStop can cancel it; the save request stays local.
     */
    Call<DashBoardAddEditPojo> call ;
    public _DashBoardAddEditCol4() {
    }

    @SuppressWarnings("unused")
    public static _DashBoardAddEditCol4 newInstance(int columnCount) {
        // Only the column count is set here; title and ids must be added by the caller or they
        // stay null.
        _DashBoardAddEditCol4 fragment = new _DashBoardAddEditCol4();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString("title");
            patientID = getArguments().getString("patient_id");
            dashBoardItemID = getArguments().getString("dashboards_item_id");
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_add_edit_item_list_col_4, container, false);
        ViewGroup recycleViewOuterLayout = view.findViewById(R.id.add_edit_recyclview_col_4_linear_layout);
        View mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start, container, false);
        // The empty-state view goes at index 0, above the list, and is shown while the list has no
        // rows.
        recycleViewOuterLayout.addView(mEmptyStartView,0);
        recyclerView = view.findViewById(R.id.add_edit_recyclview_col_4);
        ((EmptyRecyclerView)recyclerView).setEmptyView(mEmptyStartView);
        mListener = new ViewListener() {
            @Override
            public void onClick(int position, View view) {
                // Show the alarm dialog for the clicked item
                Bundle bundle = new Bundle();
                // The dialog is keyed by the row's monitering_id field, while the save string uses
                // the row's id field.
                bundle.putString("monitering_id",viewAdapter.getDataset().get(position).monitering_id);
                bundle.putString("patient_id", patientID);
                bundle.putString("dashboards_item_id", dashBoardItemID);
                DialogFragment dialog = new _DashBoardAlarm();
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager() , "missiles");
            }
        };
        Button request_params = view.findViewById(R.id.request_params);
        // A null title makes the label "Request a new null".
        request_params.setText("Request a new "+ title);
        request_params.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("dashboards_item_id", dashBoardItemID);
                // The request dialog gets the title and dashboard item id, not the patient id.
                DialogFragment dialog = new RequestParams();
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager() , "missiles");
            }
        });
        view.findViewById(R.id.add_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDashBoardAddEdit4(patientID,dashBoardItemID);
            }
        });

        List<DashboardMonitoring> localInvestigationList = new ArrayList<>();
        // Starts with three empty lists; setAdapter refills each one after the load.
        viewAdapter = new _MyDashBoardAddEditCol4RecyclerViewAdapter(localInvestigationList,
                new ArrayList<DashboardFrequency>(),new ArrayList<DashboardQuantity>(), mListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(viewAdapter);
        // Runs each time the view is created, so the data reloads whenever the view is rebuilt.
        getDashBoardAddEdit4(patientID,dashBoardItemID);
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // A host that does not implement ParentDialogsListener makes attaching fail with
        // ClassCastException.
        if (!(context instanceof ParentDialogsListener)) {
            throw new ClassCastException(context.toString()
                    + " Activity's Parent should be Parent Activity");
        }else{
            parentDialogListener = (ParentDialogsListener)getActivity();
        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        parentDialogListener = null;
    }

    /**
     * Swaps the empty view's text for the no-data message, then clears and refills rows,
     * frequencies and quantities before one redraw, so the rows never mix old and new choices.
     */
    void setAdapter(){
        ((TextView)((EmptyRecyclerView)recyclerView).getEmptyView().findViewById(R.id.empty_start_text_view))
                .setText(R.string.no_data_found);
        viewAdapter.clear();
        viewAdapter.getDataset().addAll(dashboardMonitorings);
        viewAdapter.getmFrequencies().clear();
        viewAdapter.getmFrequencies().addAll(dashboardFrequencies);
        viewAdapter.getmQuantities().clear();
        viewAdapter.getmQuantities().addAll(dashboardQuantities);
        viewAdapter.notifyDataSetChanged();;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (call!=null){
            // A cancelled request reaches onFailure with isCanceled true and only hides the
            // progress dialog.
            call.cancel();
        }
    }

    void getDashBoardAddEdit4(String id,String dashBoardItemID){
        // When a progress dialog is already showing, the load is skipped and not retried.
        if(!parentDialogListener.isProgressBarRunning()){
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String,String> query = new HashMap<String, String>();
            query.put("patient_id", id);
            query.put("dashboards_item_id", dashBoardItemID);
            call = apiService.getDashBoardAddEditList(query);
            call.enqueue(new Callback<DashBoardAddEditPojo>() {
                @Override
                public void onResponse(Call<DashBoardAddEditPojo> call, Response<DashBoardAddEditPojo> response) {
                    if (response.body() != null) {
                        // Got data. Send it to adapter
                        dashBoardAddEditPojo = response.body();
                        dashboardMonitorings = dashBoardAddEditPojo.dashboardMonitoring;
                        dashboardFrequencies = dashBoardAddEditPojo.dashboardFrequency;
                        dashboardQuantities = dashBoardAddEditPojo.dashboardQuantity;
                        // A missing row list becomes empty so setAdapter can add it.
                        if (dashboardMonitorings == null) dashboardMonitorings = new ArrayList<>();
                        setAdapter();
                        parentDialogListener.hideProgressDialog();
                    }else{
                        // A null body hides progress and passes the whole response to the message
                        // dialog.
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response,null,null);
                    }
                }

                @Override
                public void onFailure(Call<DashBoardAddEditPojo> call, Throwable t) {
                    if(!call.isCanceled()){
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(null,t,null);
                        Log.e("ContentValues", t.toString());
                    } else if (parentDialogListener != null) {
                        parentDialogListener.hideProgressDialog();
                    }
                }
            });
        }
    }
    /**
     * Encodes each row as "id|checkedStaus|frequency|quantity", sending "-1" for any choice left
     * at "Select". For example, id "3", checked "1", frequency "Select" and quantity "2" give
     * "3|1|-1|2".
     */
    ArrayList<String> getAdapterData(){

        ArrayList<String> save_dashboard = new ArrayList<String>();
        List<DashboardMonitoring> dashboardMonitorings = viewAdapter.getDataset();
        DashboardMonitoring dashboardMonitoring;
        String monitering_id,checkedStaus,frequencyValue,quantityValue;
        String frequencyVal="-1";
        String quantityVal="-1";
        for (int i = 0; i <dashboardMonitorings.size() ; i++) {
            dashboardMonitoring = dashboardMonitorings.get(i);
            // Both branches set frequencyVal, so no value carries over from the row before. A null
            // choice is not equal to "Select" and is sent as the text "null".
            if( "Select".equals(dashboardMonitoring.frequencyValue)){
                frequencyVal = "-1";
            }else {
                frequencyVal=dashboardMonitoring.frequencyValue;
            }
            if( "Select".equals(dashboardMonitoring.quantityValue)){
                quantityVal = "-1";
            }else {
                quantityVal=dashboardMonitoring.quantityValue;
            }
            monitering_id = dashboardMonitoring.id;
            checkedStaus= dashboardMonitoring.checkedStaus;
            frequencyValue= frequencyVal;
            quantityValue= quantityVal;
            String str = monitering_id+"|"+checkedStaus+"|"+frequencyValue+"|"+quantityValue;
            save_dashboard.add(str);
        }
        return save_dashboard;
    }
    void postDashBoardAddEdit4(String id,String dashBoardItemID){
        // Same progress guard as the load. The save request is not cancelled in onStop, so its
        // callbacks return early once onDetach has cleared parentDialogListener.
        if(!parentDialogListener.isProgressBarRunning()){
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            // The row strings are built before the request is queued, so later edits do not change
            // what is sent.
            Call<Message> call = apiService.postDashBoardAddEdit(id,dashBoardItemID,getAdapterData());
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    if (parentDialogListener == null) return;
                    // Both branches show the message with the response and hide the progress
                    // dialog, in a different order.
                    if (response.body() != null) {
                        parentDialogListener.showMessageDialog(response,null,null);
                        parentDialogListener.hideProgressDialog();
                    }else{
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response,null,null);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    if (parentDialogListener == null) return;
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }
}
