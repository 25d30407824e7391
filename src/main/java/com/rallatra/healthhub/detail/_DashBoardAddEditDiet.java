/*
 * Shows a patient's diet dashboard entries in a list, filtered by calorie, protein, potassium,
 * salt and diet-type inputs, and saves each entry's checked state back to the server. onCreate
 * reads the patient and dashboard item ids from the arguments. onCreateView wires the views and
 * loads the list straight away; the search button reloads it with the current filters, and the
 * save button posts one encoded string per row. Both requests use the host activity, which must
 * implement ParentDialogsListener, for progress and message dialogs, and neither starts while a
 * progress dialog is already running.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DashBoardAddEditPojo;
import com.rallatra.healthhub.api.pojo.DashboardMonitoring;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter._MyDashBoardAddEditDietRecyclerViewAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.dialogue.RequestParams;
import com.rallatra.healthhub.others.AutofitRecyclerView;
import com.rallatra.healthhub.others.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class _DashBoardAddEditDiet extends Fragment {
    private static final String TAG = "_DashBoardAddEditDiet";
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * The patient id, title and dashboard item id come from the fragment arguments in onCreate and
     * stay null if there are none.
     */
    private String patientID;
    private String dashBoardItemID;
    private int mColumnCount = 1;
    private String title;
    private ViewListener mListener;
    /**
     * Set in onAttach and cleared in onDetach; network callbacks check it for null so they do
     * nothing once the fragment is detached.
     */
    public ParentDialogsListener parentDialogListener;
    _MyDashBoardAddEditDietRecyclerViewAdapter viewAdapter;
    /**
     * Holds only the latest list request so onStop can cancel it; save requests are not stored
     * here.
     */
    Call<DashBoardAddEditPojo> call;
    RecyclerView recyclerView;
    private Spinner salt;
    private Spinner vegNonVeg;
    /**
     * Replaced on each successful load and set to an empty list when the response has none, so
     * setAdapter never receives null from a load.
     */
    List<DashboardMonitoring> dashboardMonitorings;
    EditText cal;
    private EditText proEditText;
    private EditText kEditText;
    private String userType;
    private DashBoardAddEditPojo dashBoardAddEditPojo;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public _DashBoardAddEditDiet() {
    }

    @SuppressWarnings("unused")
    public static _InvestigationFragment newInstance(int columnCount) {
        _InvestigationFragment fragment = new _InvestigationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the ids stay null and mColumnCount keeps its default of 1; with
        // arguments but no column count, getInt gives 0.
        if (getArguments() != null) {
            patientID = getArguments().getString("patient_id");
            title = getArguments().getString("title");
            dashBoardItemID = getArguments().getString("dashboards_item_id");
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_add_edit_item_list_diet, container, false);
        ViewGroup recycleViewOuterLayout = view.findViewById(R.id.diet_add_edit_linear_layout);
        View mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start, container, false);
        // Index 0 places the empty-state view before the layout's other children.
        recycleViewOuterLayout.addView(mEmptyStartView, 0);
        recyclerView = view.findViewById(R.id.diet_add_edit_recycle_view);
        ((AutofitRecyclerView) recyclerView).setEmptyView(mEmptyStartView);
        {
            // Row clicks are accepted but do nothing.
            mListener = new ViewListener() {
                @Override
                public void onClick(int position, View view) {

                }
            };
        }
        Button requestButton = view.findViewById(R.id.request_params);
        // The title is concatenated as is, so a missing title shows as "null" in the label.
        requestButton.setText("Request a new " + title);
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title and dashboard item id are passed to the request dialog; the
                // patient id is not.
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("dashboards_item_id", dashBoardItemID);
                DialogFragment requestParams = new RequestParams();
                requestParams.setArguments(bundle);
                requestParams.show(getFragmentManager(), "missiles");
            }
        });
        view.findViewById(R.id.add_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the adapter's current rows, including any checks the user changed, for
                // this patient and item.
                postDashBoardAddEditDiet(patientID,dashBoardItemID);
            }
        });
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the load using whatever is typed in the filter fields and selected in
                // the spinners at the time of the click.
                getDashBoardAddEditDiet(patientID,dashBoardItemID);
            }
        });

        // The adapter starts empty and is filled only through setAdapter after a load returns.
        List<DashboardMonitoring> localAddEditDietList = new ArrayList<DashboardMonitoring>();
        viewAdapter = new _MyDashBoardAddEditDietRecyclerViewAdapter(localAddEditDietList, mListener);
        recyclerView.setAdapter(viewAdapter);
        salt = view.findViewById(R.id.salt);

        ArrayAdapter<CharSequence> saltadapter = ArrayAdapter.createFromResource(getActivity(), R.array.diet_salt_spinner,
                R.layout.fragment_add_edit_diet_search_spinner);
        saltadapter.setDropDownViewResource(R.layout.fragment_add_edit_diet_search_spinner);
        salt.setAdapter(saltadapter);

        vegNonVeg = view.findViewById(R.id.veg_non_veg);
        ArrayAdapter<CharSequence> vegNonVegadapter = ArrayAdapter.createFromResource(getActivity(), R.array.diet_veg_nonveg_spinner,
                R.layout.fragment_add_edit_diet_search_spinner);
        vegNonVegadapter.setDropDownViewResource(R.layout.fragment_add_edit_diet_search_spinner);
        vegNonVeg.setAdapter(vegNonVegadapter);
        cal = view.findViewById(R.id.cal);
        proEditText = view.findViewById(R.id.pro);
        kEditText = view.findViewById(R.id.k);
        // This call must come last, because the load reads the three edit texts and both spinners,
        // which are only assigned just above. It also relies on parentDialogListener, which
        // onAttach has already set by this point.
        getDashBoardAddEditDiet(patientID,dashBoardItemID);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time, before any request can try to use the missing dialog callbacks.
        if (!(activity instanceof ParentDialogsListener)) {
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
        parentDialogListener = (ParentDialogsListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        parentDialogListener = null;
    }

    /**
     * Expects dashboardMonitorings to be set. It replaces the adapter's rows with that list rather
     * than appending to them, and it switches the empty view's text to "no data" so that an empty
     * result reads differently from the initial state.
     */
    void setAdapter() {
        TextView emptyText = (TextView) ((EmptyRecyclerView) recyclerView).getEmptyView()
                .findViewById(R.id.empty_start_text_view);
        emptyText.setText(R.string.no_data_found);
        viewAdapter.clear();
        viewAdapter.getDataset().addAll(dashboardMonitorings);
        viewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling makes the load's onFailure run with isCanceled true, which hides the progress
        // dialog but shows no error.
        if (call != null) {
            call.cancel();
        }
    }

    void getDashBoardAddEditDiet(String id,String dashBoardItemID) {
        // If a progress dialog is already showing, the request is skipped silently rather than
        // queued.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> query = new HashMap<String, String>();
            query.put("patient_id", id);
            query.put("dashboards_item_id", dashBoardItemID);
            // Empty fields are sent as empty strings, not left out of the query.
            query.put("calories", cal.getText().toString());
            query.put("proteins", proEditText.getText().toString());
            query.put("potasium", kEditText.getText().toString());

            String saltString = (String) salt.getSelectedItem();
            String vegNonVegString = (String) vegNonVeg.getSelectedItem();

            // Spinner text is mapped to what the server expects: "Select" becomes an empty string,
            // "Yes" becomes "With Salt", and any other value becomes "Without Salt". For example,
            // choosing "No" sends salt=Without Salt.
            if ("Select".equals(saltString)) {
                saltString = "";
            } else if ("Yes".equals(saltString)) {
                saltString = "With Salt";
            } else {
                saltString = "Without Salt";
            }

            // For the diet type, only the "Select" placeholder is changed; every other choice is
            // sent unchanged.
            if ("Select".equals(vegNonVegString)) {
                vegNonVegString = "";
            }
            query.put("salt", saltString);
            query.put("diet_type", vegNonVegString);
            call = apiService.getDashBoardAddEditList(query);
            call.enqueue(new Callback<DashBoardAddEditPojo>() {

                @Override
                public void onResponse(Call<DashBoardAddEditPojo> call, Response<DashBoardAddEditPojo> response) {
                    // Retrofit gives a null body for an unsuccessful response, so the else branch
                    // passes the raw response to the message dialog.
                    if (response.body() != null) {
                        dashBoardAddEditPojo = response.body();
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
                    // A callback arriving after onDetach returns here, so it never touches the
                    // dialog callbacks.
                    if (parentDialogListener == null) {
                        return;
                    }
                    parentDialogListener.hideProgressDialog();
                    // A cancelled call, as from onStop, is an expected stop and not an error, so
                    // no message is shown.
                    if (call.isCanceled()) {
                        return;
                    }
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }

    /**
     * Encodes each row as id|checkedStaus|frequency|quantity, in the adapter's order. For example,
     * a row with id 12 and status 1 becomes "12|1|-1|-1".
     */
    ArrayList<String> getAdapterData() {
        ArrayList<String> save_dashboard = new ArrayList<>();
        List<DashboardMonitoring> dashboardMonitorings = viewAdapter.getDataset();
        // The diet rows have no frequency or quantity, so both fields are always sent as -1.
        String frequencyValue="-1";
        String quantityValue="-1";
        for (int i = 0; i < dashboardMonitorings.size(); i++) {
            DashboardMonitoring dashboardMonitoring = dashboardMonitorings.get(i);
            String s = dashboardMonitoring.id
                    + "|" + dashboardMonitoring.checkedStaus + "|" + frequencyValue+ "|" + quantityValue;
            save_dashboard.add(s);
        }
        return save_dashboard;
    }

    void postDashBoardAddEditDiet(String id, String dashBoardItemID) {
        // Uses the same progress-dialog guard as the load, so a save tapped while a load is
        // running is ignored.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            // This call is local rather than stored in the field, so onStop does not cancel a save
            // in progress.
            Call<Message> call = apiService.postDashBoardAddEdit(id, dashBoardItemID,getAdapterData());
            call.enqueue(new Callback<Message>() {

                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    if (parentDialogListener == null) {
                        return;
                    }
                    // Both branches hide the progress dialog and show the response message; a
                    // successful body and an error response differ only in the order of those two
                    // steps.
                    if (response.body() != null) {
                        parentDialogListener.showMessageDialog(response, null, null);
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    if (parentDialogListener == null) {
                        return;
                    }
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }
}
