/*
 * Lists a patient's investigations in a RecyclerView, loading them from the patient API for the
 * "patient_id" argument. onCreateView adds an empty-state view and installs an adapter over a
 * fresh empty list. It starts getInvestigationList, whose callback stores the server list in
 * investigationLists and copies it into the adapter through setAdapter. Row clicks read
 * investigationLists by position to open DiseaseDashboardDetail. User type "3" also gets an
 * add/edit button. The host activity, set in onAttach, drives the progress and message dialogs.
 * The pending call is cancelled in onStop.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DashBoardInvestigationList;
import com.rallatra.healthhub.api.pojo.InvestigationList;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter._MyInvestigationItemRecyclerViewAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.others.AutofitRecyclerView;
import com.rallatra.healthhub.others.EmptyRecyclerView;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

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
public class _InvestigationFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    public ParentDialogsListener parentDialogListener;
    /**
     * Defaults to 1, but is overwritten whenever arguments exist; getInt yields 0 if
     * ARG_COLUMN_COUNT is absent from them.
     */
    private int mColumnCount = 1;
    private ViewListener mListener;
    private String patientID;
    private String userType;
    Call<DashBoardInvestigationList> call;
    /**
     * The last list received from the server; row positions index into it, so it must stay in the
     * same order as the adapter's dataset, which setAdapter keeps.
     */
    List<InvestigationList> investigationLists;
    RecyclerView recyclerView;
    _MyInvestigationItemRecyclerViewAdapter viewAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public _InvestigationFragment() {
    }

    /**
     * Puts only the column count, so patientID is null unless the caller also adds "patient_id".
     */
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
        if (getArguments() != null) {
            patientID = getArguments().getString("patient_id");
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_investigation_item_list, container, false);

        //Add Start Empty view
        ViewGroup linearLayout = view.findViewById(R.id.investigation_detail_linear_layout);
        // The empty view is inflated without attaching and then inserted at index 0, above the
        // list, and it is registered as the recycler's empty view.
        View mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start, container, false);
        linearLayout.addView(mEmptyStartView, 0);

        recyclerView = view.findViewById(R.id.investigation_recycle_view);
        ((AutofitRecyclerView) recyclerView).setEmptyView(mEmptyStartView);
        // Set the adapter
        mListener = new ViewListener() {
            // Opens DiseaseDashboardDetail for the tapped row, passing its id as widget_id, its
            // name, fixed values "NA" and "0" for lastValue and alarm, and dashboards_item_id "4".
            @Override
            public void onClick(int position, View view) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("patient_id", patientID);
                bundle.putString("widget_id", investigationLists.get(position).id);
                bundle.putString("name", investigationLists.get(position).name);
                bundle.putString("lastValue", "NA");
                bundle.putString("alarm", "0");
                bundle.putString("dashboards_item_id", "4");

                Fragment fragment = new DiseaseDashboardDetail();
                fragment.setArguments(bundle);
                ft.replace(R.id.dashboard_container, fragment);
                ft.commit();
            }
        };

        // The adapter starts on its own empty list; setAdapter later refills that list, not
        // investigationLists.
        List<InvestigationList> localInvestigationList=new ArrayList<>();
        viewAdapter = new _MyInvestigationItemRecyclerViewAdapter(localInvestigationList, mListener);
        recyclerView.setAdapter(viewAdapter);
        // The request starts before the add/edit button is set up; the callback only touches
        // viewAdapter and recyclerView, which are both assigned above.
        getInvestigationList(patientID);



        userType = MySharedPreferenceClass.getMyUserType(getContext());
        // User type "3" opens _DashBoardAddEditCol3Date with title "Investigation" and
        // dashboards_item_id "4"; for any other type the button is removed from layout.
        if (userType.equals("3")) {
            view.findViewById(R.id.dashboard_add_edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("patient_id", patientID);
                    bundle.putString("title", "Investigation");
                    bundle.putString("dashboards_item_id", "4");
                    Fragment fragment = new _DashBoardAddEditCol3Date();
                    fragment.setArguments(bundle);
                    ft.replace(R.id.dashboard_container, fragment);
                    ft.commit();
                }
            });
        } else {
            view.findViewById(R.id.dashboard_add_edit_button).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ParentDialogsListener) {
            parentDialogListener = (ParentDialogsListener) getActivity();
        } else {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both host-bound references are dropped so the fragment holds nothing of the detached
        // activity.
        mListener = null;
        parentDialogListener = null;
    }

    /**
     * Empties the adapter, then copies investigationLists into its dataset. A null list from the
     * server leaves it empty. notifyDataSetChanged redraws all rows at once.
     */
    void setAdapter() {
        viewAdapter.clear();
        if (investigationLists != null) {
            viewAdapter.getDataset().addAll(investigationLists);
        }
        viewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Cancelling here makes the callback's onFailure see isCanceled() true and skip the error
        // dialog.
        super.onStop();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Does nothing while the host's progress dialog is running, so a second request made during a
     * load is dropped. The body is a map holding only "patient_id".
     */
    void getInvestigationList(String id) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> dashBoardInvestigationListRequestPojo = new HashMap<>();
            dashBoardInvestigationListRequestPojo.put("patient_id", id);
            call = apiService.getDashBoardInvestigationList(dashBoardInvestigationListRequestPojo);
            call.enqueue(new Callback<DashBoardInvestigationList>() {
                @Override
                public void onResponse(Call<DashBoardInvestigationList> call, Response<DashBoardInvestigationList> response) {
                    if (response.body() != null) {
                        // Replaces the stored list before setAdapter copies it, keeping click
                        // positions in line with the displayed rows.
                        investigationLists = response.body().investigationList;
                        setAdapter();
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Runs after both success and error: the empty view's text becomes
                    // no_data_found, so an empty list that has finished loading reads as having no
                    // data.
                    TextView empty_view_text_view = ((EmptyRecyclerView) recyclerView).getEmptyView().findViewById(R.id.empty_start_text_view);
                    empty_view_text_view.setText(R.string.no_data_found);

                }

                @Override
                public void onFailure(Call<DashBoardInvestigationList> call, Throwable t) {
                    // The progress dialog is hidden whenever the host is still attached; the error
                    // dialog and log entry are kept for failures that are not cancellations.
                    if (parentDialogListener != null) {
                        parentDialogListener.hideProgressDialog();
                    }
                    if (!call.isCanceled()) {
                        parentDialogListener.showMessageDialog(null, t, null);
                        Log.e("ContentValues", t.toString());
                    }
                }
            });
        }

    }


}
