/*
 * Loads one patient's monitoring rows for a single dashboard item from the server, lets the user
 * set a date on each row, and posts the rows back as pipe-joined strings. onAttach binds the host
 * activity as the ParentDialogsListener that every request uses for progress and message dialogs,
 * and onCreate reads the title and ids from the arguments. onCreateView builds the list and starts
 * the load, whose reply setAdapter copies into the adapter. A row click records its position and
 * opens CustomDatePicker with this fragment as target, and this fragment's own onClick treats code
 * -1 as cancel and code 0 as a chosen date. onStop cancels only the pending load request.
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
import android.widget.DatePicker;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DashBoardAddEditPojo;
import com.rallatra.healthhub.api.pojo.DashboardMonitoring;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter._MyDashBoardAddEditCol3DateRecyclerViewAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.dialogue.CustomDatePicker;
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
 * Activities containing this fragment MUST implement the {@link ParentDialogsListener}
 * interface.
 */
public class _DashBoardAddEditCol3Date extends Fragment implements ViewListener{

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String TAG="_DashBoardAddEditCol3Da" ;
    private int mColumnCount = 1;
    /**
     * Row-click listener given to the adapter; it is nulled in onDetach.
     */
    private ViewListener mListener;
    /**
     * Host activity, set in onAttach and cleared in onDetach; both requests call it before
     * enqueueing, so they must run while the fragment is attached.
     */
    public ParentDialogsListener parentDialogListener;
    _MyDashBoardAddEditCol3DateRecyclerViewAdapter viewAdapter;
    RecyclerView recyclerView;
    private String userType;
    private String patientID ;
    private String dashBoardItemID ;
    private String title;

    /**
     * Latest rows from the server, replaced as a whole on each successful load and copied into the
     * adapter by setAdapter.
     */
    List<DashboardMonitoring> dashboardMonitorings = new ArrayList<>();;
    DashBoardAddEditPojo dashBoardAddEditPojo;
    /**
     * Holds only the load request, which is why onStop can cancel it; the save request is a local
     * variable.
     */
    Call<DashBoardAddEditPojo> call ;
    /**
     * Row that opened the date picker; the picker result carries no row index, so onClick reads
     * this field to know which row to change.
     */
    int lastDateClickedPosition;

    public _DashBoardAddEditCol3Date() {
    }

    @SuppressWarnings("unused")
    public static _DashBoardAddEditCol3Date newInstance(int columnCount) {
        _DashBoardAddEditCol3Date fragment = new _DashBoardAddEditCol3Date();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every id stays null and mColumnCount keeps its default of 1.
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
        View view = inflater.inflate(R.layout._fragment_add_edit_item_list_col_3_date, container, false);
        ViewGroup recycleViewOuterLayout = view.findViewById(R.id.add_edit_recyclview_col_3_date_linear_layout);
        View mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start, container, false);
        // The empty-state view goes at index 0 of the outer layout, above the list, and
        // EmptyRecyclerView shows it while the list has no rows.
        recycleViewOuterLayout.addView(mEmptyStartView,0);
        recyclerView = view.findViewById(R.id.add_edit_recyclview_col_3_date);
        ((EmptyRecyclerView)recyclerView).setEmptyView(mEmptyStartView);
        mListener = new ViewListener() {
            @Override
            public void onClick(int position, View view) {
                // Stored before the dialog opens because the result comes back later through a
                // different method.
                lastDateClickedPosition = position;
                // Show the date picker; the result comes back through onClick of this fragment
                DialogFragment dialog = new CustomDatePicker();
                // Request code 0 matches the case in onClick that reads the chosen date.
                dialog.setTargetFragment(_DashBoardAddEditCol3Date.this, 0);
                dialog.show(getFragmentManager() , "missiles");
            }
        };
        Button request_params = view.findViewById(R.id.request_params);
        request_params.setText("Request a new "+ title);
        request_params.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("dashboards_item_id", dashBoardItemID);
                // The request dialog gets the title and dashboard item id but not the patient id.
                DialogFragment dialog = new RequestParams();
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager() , "missiles");
            }
        });
        view.findViewById(R.id.add_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the adapter's current rows, including dates the user has picked.
                postDashBoardAddEditDate(patientID,dashBoardItemID);
            }
        });

        // The adapter starts empty; setAdapter fills it once the asynchronous load answers.
        List<DashboardMonitoring> localInvestigationList = new ArrayList<>();
        viewAdapter = new _MyDashBoardAddEditCol3DateRecyclerViewAdapter(localInvestigationList, mListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(viewAdapter);
        // Runs each time the view is created, so returning to this fragment reloads from the
        // server.
        getDashBoardAddEdit3Date(patientID,dashBoardItemID);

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

    @Override
    public void onClick(int position, View view) {
        {

            // Code -1 sets the stored row's date to an empty string, code 0 casts view to the
            // DatePicker and writes its date, and any other code changes nothing.
            switch (position) {
                case -1:
                    // Date picker cancelled: clear the date
                    viewAdapter.getDataset().get(lastDateClickedPosition).date = "";
                    viewAdapter.notifyDataSetChanged();
                    break;
                case 0:
                    // Date picked
                    DatePicker datePicker = (DatePicker)view;
                    int day  = datePicker.getDayOfMonth();
                    // DatePicker months are zero-based, so January gives 0 and becomes 1; nothing
                    // is zero-padded, so day 7 of January gives "7-1-" followed by the year.
                    int month= datePicker.getMonth() + 1;
                    int year = datePicker.getYear();
                    viewAdapter.getDataset().get(lastDateClickedPosition).date =   day +"-"+month +"-"+ year;
                    viewAdapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Swaps the empty view's text for the no-data message, so an empty result reads as no data; it
     * then clears the adapter and copies in the loaded rows.
     */
    void setAdapter(){
        ((TextView)((EmptyRecyclerView)recyclerView).getEmptyView().findViewById(R.id.empty_start_text_view))
                .setText(R.string.no_data_found);
        viewAdapter.clear();
        viewAdapter.getDataset().addAll(dashboardMonitorings);
        viewAdapter.notifyDataSetChanged();;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling sends the request to onFailure with isCanceled true, which only hides the
        // progress dialog.
        if (call!=null){
            call.cancel();
        }
    }

    void getDashBoardAddEdit3Date(String id,String dashBoardItemID){
        // When a progress dialog is already showing, the load is skipped outright and is not
        // retried later.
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
                    // A null body, such as from an error status, hides progress and passes the
                    // whole response to the message dialog.
                    if (response.body() != null) {
                        // Got data. Send it to adapter
                        dashBoardAddEditPojo = response.body();
                        dashboardMonitorings = dashBoardAddEditPojo.dashboardMonitoring;
                        // A missing row list becomes empty, so setAdapter can call addAll on it.
                        if (dashboardMonitorings == null) dashboardMonitorings = new ArrayList<>();
                        setAdapter();
                        parentDialogListener.hideProgressDialog();
                    }else{
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response,null,null);
                    }
                }

                @Override
                public void onFailure(Call<DashBoardAddEditPojo> call, Throwable t) {
                    // Calls cancelled by onStop also end up here. They only hide the progress
                    // dialog so no error dialog appears for a fragment that has stopped.
                    if(!call.isCanceled()){
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(null,t,null);
                        Log.e(TAG, t.toString());
                    }else if (parentDialogListener != null){
                        parentDialogListener.hideProgressDialog();
                    }
                }
            });
        }
    }
    /**
     * Encodes each row as "id|checkedStaus|-1|date"; the frequency slot is always "-1" here. For
     * example, id "12", checked "1" and a date cleared by cancel give "12|1|-1|". A null field
     * appears as the text "null".
     */
    ArrayList<String> getAdapterData(){

        ArrayList<String> save_dashboard = new ArrayList<String>();
        // This local shadows the field and reads the adapter's rows, which hold the user's edits.
        List<DashboardMonitoring> dashboardMonitorings = viewAdapter.getDataset();
        DashboardMonitoring dashboardMonitoring;
        String monitering_id,checkedStaus,frequencyValue,date;
        String frequencyVal="-1";
        for (int i = 0; i <dashboardMonitorings.size() ; i++) {
            dashboardMonitoring = dashboardMonitorings.get(i);
            monitering_id = dashboardMonitoring.id;
            checkedStaus= dashboardMonitoring.checkedStaus;
            frequencyValue= frequencyVal;
            date= dashboardMonitoring.date;
            String str = monitering_id+"|"+checkedStaus+"|"+frequencyValue+"|"+date;
            save_dashboard.add(str);
        }
        return save_dashboard;
    }
    /**
     * Same progress guard as the load. The save request is not stored in a field, so onStop does
     * not cancel it, and the callbacks return early once parentDialogListener is null after
     * detach.
     */
    void postDashBoardAddEditDate(String id,String dashBoardItemID){
        if(!parentDialogListener.isProgressBarRunning()){
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            // The row strings are built right away, before the request is queued, so later edits
            // do not change what is sent.
            Call<Message> call = apiService.postDashBoardAddEdit(id,dashBoardItemID,getAdapterData());
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    if (parentDialogListener == null) {
                        return;
                    }
                    // Both branches show the message with the response and hide the progress
                    // dialog; they differ only in order.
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
                    if (parentDialogListener == null) {
                        return;
                    }
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }
}
